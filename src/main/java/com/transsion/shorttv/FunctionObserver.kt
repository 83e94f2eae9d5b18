/*
 * Adapts a plain lambda to a lifecycle Observer by passing each changed value straight to it.
 */
package com.transsion.shorttv

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}

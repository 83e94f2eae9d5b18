/*
 * Supplies the host activity's ViewModelStore, so models kept there outlive the fragment. It
 * throws if the fragment is not attached.
 */
package com.transsion.shorttv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

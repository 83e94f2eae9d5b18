/*
 * Keeps the given context's application context, or the context itself when that is null.
 */
package com.mivivio.utils

import android.content.Context

/** Keeps the application context. */
object ResMgr {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}

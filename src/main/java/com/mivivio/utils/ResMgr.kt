package com.mivivio.utils

import android.content.Context

/** Keeps the application context and reads the app's settings from its resources. */
object ResMgr {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getString(id: Int): String = context.getString(id)
}

/*
 * Reading app before init throws UninitializedPropertyAccessException, and a later init replaces
 * it.
 */
package com.mivivio.utils

import android.app.Application

/** Holds the running application. */
object AppUtil {
    lateinit var app: Application
        private set

    fun init(app: Application) {
        this.app = app
    }
}

/*
 * Seven entry points share one private print and differ only in priority: three log at DEBUG, two
 * at INFO, and one each at WARN and ERROR, all under one tag.
 */
package com.transsion.ad

import android.util.Log

/**
 * The ad layer's log, written to the app's log under the tag "AdLogger". With printStack the
 * caller's stack is added to the line.
 */
object AdLogger {
    private const val TAG = "AdLogger"

    fun log(msg: String, printStack: Boolean = false) = print(Log.DEBUG, msg, printStack)

    fun logDebug(msg: String, printStack: Boolean = false) = print(Log.DEBUG, msg, printStack)

    fun printLog(msg: String, printStack: Boolean = false) = print(Log.DEBUG, msg, printStack)

    fun logInfo(msg: String, printStack: Boolean = false) = print(Log.INFO, msg, printStack)

    fun logEvent(msg: String, printStack: Boolean = false) = print(Log.INFO, msg, printStack)

    fun logWarning(msg: String, printStack: Boolean = false) = print(Log.WARN, msg, printStack)

    fun logError(msg: String, printStack: Boolean = false) = print(Log.ERROR, msg, printStack)

    private fun print(priority: Int, msg: String, printStack: Boolean) {
        // The Throwable is created here, so the printed stack starts at print, then the AdLogger
        // entry point, then the real caller.
        Log.println(priority, TAG, if (printStack) msg + "\n" + Log.getStackTraceString(Throwable()) else msg)
    }
}

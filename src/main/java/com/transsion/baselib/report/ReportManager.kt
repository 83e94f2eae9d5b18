/*
 * Writes each event as one info log line: page, event and the map's text, with nulls printed as
 * null.
 */
package com.transsion.baselib.report

import android.util.Log

/** Reports the app's events; here they go to the log. */
object ReportManager {
    private const val TAG = "ReportManager"

    fun report(pageName: String?, event: String?, map: Map<String?, String?>?) {
        Log.i(TAG, "$pageName $event $map")
    }
}

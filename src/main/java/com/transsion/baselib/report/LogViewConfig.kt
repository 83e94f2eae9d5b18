/*
 * Times one visible stretch of a page. onShow stamps the elapsed-realtime clock, and onHide logs
 * the page name, the load flag and the milliseconds since that stamp.
 */
package com.transsion.baselib.report

import android.os.SystemClock
import util.DialogHelper

/**
 * The page-view record of a page: its name, whether its content has loaded, and how long it was
 * shown, logged each time the page is hidden.
 */
class LogViewConfig(val pageName: String) {
    private var loaded = false
    /**
     * Stays 0 until the first onShow, so an earlier onHide logs the whole time since boot.
     */
    private var shownAt = 0L

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun onShow() {
        shownAt = SystemClock.elapsedRealtime()
    }

    fun onHide() {
        DialogHelper.log("LogViewConfig", "page_view page=$pageName loaded=$loaded duration=${SystemClock.elapsedRealtime() - shownAt}")
    }
}

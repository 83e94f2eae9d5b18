/*
 * Forwards float window events to ShortTVFloatManager. Showing a view attaches it, closing
 * releases the manager before detaching the view, and a click returns whatever the manager's
 * handler decides.
 */
package com.transsion.shorttv

import com.transsion.shorttv.utils.ShortTVFloatManager
import floatview.FloatView
import floatwindow.FloatWindowCallback

class FloatManagerListener: FloatWindowCallback {
    override fun onShow(item: FloatView) {
        super.onShow(item)
        ShortTVFloatManager.attachView(item)
    }

    override fun onClose(item: FloatView) {
        ShortTVFloatManager.release()
        ShortTVFloatManager.detachView(item)
    }

    override fun onClick(item: FloatView): Boolean {
        return ShortTVFloatManager.handleClick(item)
    }
}

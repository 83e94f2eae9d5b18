/*
 * Keeps one float view for the whole process and moves it between screens. Each attach first
 * detaches it from its current parent, then adds it to the new activity's content frame.
 */
package com.transsion.baseui.music

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.transsion.baseui.R

/** The floating view of the music player: one view, shown on the screen it is attached to. */
class MusicFloatManager private constructor() {

    companion object {
        /**
         * lazy makes the single instance on first use, and its default mode synchronizes that
         * creation.
         */
        val instance by lazy { MusicFloatManager() }
    }

    /** The float, made on its first attach to a screen. */
    var floatView: View? = null
        private set

    /** Moves the float onto [activity]'s content; null takes it off every screen. */
    fun attach(activity: Activity?) {
        floatView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        activity ?: return
        // Built on the application context rather than the activity, so the view this singleton
        // keeps does not hold a screen.
        val view = floatView ?: View(activity.applicationContext).apply {
            setBackgroundResource(R.color.music_float_bg)
            floatView = this
        }
        // A 48dp square pinned to the bottom end corner; the layout params are rebuilt on every
        // attach.
        val size = SizeUtils.dp2px(48f)
        val params = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(view, params)
    }
}

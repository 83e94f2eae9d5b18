/*
 * Counts started activities in one counter that every implementation shares, because it lives in
 * the interface's companion. The first start fires onEnterForeGround, and the stop that brings the
 * count back to zero fires onEnterBackGround.
 */
package com.mivivio.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Activity callbacks that also tell when the app enters the foreground or the background. */
interface ActivityLifecycleCallbacksExt : Application.ActivityLifecycleCallbacks {
    companion object {
        private var started = 0
    }

    fun onEnterForeGround() {}

    fun onEnterBackGround() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) onEnterForeGround()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // The positive check ignores a stop whose start came before registration, so the count
        // never goes below zero.
        if (started > 0 && --started == 0) onEnterBackGround()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

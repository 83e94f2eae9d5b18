/*
 * Lifecycle callbacks that log transitions and keep ActivityLifecycleManager's shared state.
 * Resumed activities go to getData, and post-stopped ones set lastActivity. A destroyed activity
 * clears the manager's handler and dialog.
 */
package com.mivivio.utils

import android.app.Activity
import android.os.Bundle
import android.util.Log

class ActivityLifecycleManagerCallbacks : ActivityLifecycleCallbacksExt {
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }

    override fun onEnterForeGround() {
        super.onEnterForeGround()
    }

    override fun onEnterBackGround() {
        super.onEnterBackGround()
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        super.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.e("ActivityLifecycleManager", " ActivityLifecycleManager onActivityCreated   activity-->     -----" + activity.javaClass.simpleName + "----")
        // The match uses only the simple class name, so a SplashActivity in any package triggers
        // an upload on every creation, recreations included.
        if (activity.javaClass.simpleName.equals("SplashActivity")) {
            TraceRequest.uploadActive(activity)
        }

    }

    override fun onActivityResumed(activity: Activity) {
        Log.e("ActivityLifecycleManager", "ActivityLifecycleManager onActivityResumed   activity-->     -----" + activity.javaClass.simpleName + "----")
        Log.e("ActivityLifecycleManager", "ActivityLifecycleManager onActivityResumed   activity-->     -----" + activity.javaClass.simpleName + "----")
        ActivityLifecycleManager.getData(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        Log.e("ActivityLifecycleManager", "ActivityLifecycleManager onActivityPaused   activity-->     -----" + activity.javaClass.simpleName + "----")
    }

    override fun onActivityPostStopped(activity: Activity) {
        Log.e("ActivityLifecycleManager", "ActivityLifecycleManager onActivityPostStopped   activity-->     -----" + activity.javaClass.simpleName + "----")
        // Set after onStop, so it names the most recently stopped activity, not the one now in
        // front.
        ActivityLifecycleManager.lastActivity = activity.javaClass.simpleName
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A null token drops every pending message on the shared handler, whichever activity
        // posted it, as soon as any activity is destroyed.
        ActivityLifecycleManager.handler.removeCallbacksAndMessages(null)
        ActivityLifecycleManager.customDialog?.cancelShow()
        ActivityLifecycleManager.customDialog = null
        super.onActivityDestroyed(activity)
    }
}

/*
 * init registers the lifecycle callbacks on the application that ResMgr holds, so ResMgr.init must
 * have run first. getData runs the network fetch on the single-thread executor and posts the
 * result to the main looper through handler. customDialog keeps only the latest dialog.
 */
package com.mivivio.utils

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.tn.lib.thread.ThreadSingleExecutor

/** Tracks the app's activities and shows the app's notice over the resumed one. */
object ActivityLifecycleManager {
    /** Simple name of the activity stopped last. */
    var lastActivity: String = ""
    val handler = Handler(Looper.getMainLooper())
    var customDialog: CustomDialog? = null

    fun init() {
        (ResMgr.context as Application).registerActivityLifecycleCallbacks(ActivityLifecycleManagerCallbacks())
    }

    /** Fetches the notice off the main thread and, when there is one, shows it over [activity]. */
    fun getData(activity: Activity) {
        val context = activity.applicationContext
        ThreadSingleExecutor.companion.instance.execute {
            val notice = TraceRequest.getNotice(context) ?: return@execute
            handler.post {
                // The fetch can outlast the activity, so a finishing or destroyed activity gets no
                // dialog.
                if (activity.isFinishing || activity.isDestroyed) return@post
                // A new notice first dismisses any dialog that is still showing.
                customDialog?.cancelShow()
                customDialog = CustomDialog(activity, notice.optString("title"), notice.optString("content"))
                customDialog?.show()
            }
        }
    }
}

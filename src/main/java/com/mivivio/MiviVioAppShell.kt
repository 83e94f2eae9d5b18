/*
 * Application entry that saves a first-run flag, then either stops early in a ":result" process or
 * runs the superclass setup and then ResMgr, ActivityLifecycleManager and AppUtil initialization,
 * in that order.
 */
package com.mivivio

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.mivivio.utils.ActivityLifecycleManager
import com.mivivio.utils.AnnexUtils
import com.mivivio.utils.AppUtil
import com.mivivio.utils.ResMgr
import com.transsion.subroom.app.SubRoomApp

class MiviVioAppShell : SubRoomApp() {
    companion object {
        const val TAG = "MiviVioAppShell"
    }

    override fun onCreate() {
        val pref = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        val isFirstRun = pref.getBoolean("show_dialog", true)
        // Only the first launch sees the default true and writes false, so later launches skip the
        // write.
        if (isFirstRun) {
            pref.edit().putBoolean("show_dialog", false).apply()

        }
        // Returning here also skips super.onCreate, so no later initializer runs in that process.
        if (isRemote(this)) {
            return
        }
        Log.e(TAG, "onCreate: super")
        super.onCreate()
        Log.e(TAG, "onCreate: 被修改的${TAG}启动了； ")
        ResMgr.init(this)
        ActivityLifecycleManager.init()
        AppUtil.init(this)

        Log.e(TAG, "onCreate: init: end")
    }

    override fun getBaseContext(): Context {
        if (AnnexUtils.isSystemCreatingComponent()) {
            // Unwrap to the innermost context while the system is creating a component
            var context = super.getBaseContext()
            while (context is ContextWrapper) {
                context = context.baseContext
            }
            return context
        } else {
            return super.getBaseContext()
        }
    }
}

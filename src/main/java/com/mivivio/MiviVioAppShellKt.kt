/*
 * Identifies the current process: isMainProcess finds the running entry with this PID and compares
 * its name with the package name, and isRemote builds on that check.
 */
@file:JvmName("MiviVioAppShellKt")

package com.mivivio

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

fun isMainProcess(context: Context): Boolean {
    val pid = android.os.Process.myPid()
    val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Stays empty if no entry has this PID, so the function then returns false.
    var process = ""
    for (processInfo in activityManager.runningAppProcesses) {
        if (processInfo.pid == pid) {
            process = processInfo.processName
            break
        }
    }
    return process == context.packageName
}


internal fun isRemote(context: Context): Boolean {
    // A non-main process on API 28+ whose name contains ":result"
    if (!isMainProcess(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val process = Application.getProcessName()
        return process.contains(":result")
    }
    return false
}

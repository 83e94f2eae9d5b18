/*
 * Caches installed package names with the time they were read. Callers check needRefresh, call
 * refresh if needed, then ask isInstalled.
 */
package com.transsion.commercialization.pslink

import android.os.SystemClock
import com.blankj.utilcode.util.Utils

/**
 * The installed apps that the app center's rows are labelled by (open or install): a snapshot of
 * the PackageManager's list, taken when the page starts and again before a tap once it is older
 * than a minute.
 */
object PsLinkServiceHelper {
    private const val MAX_AGE_MS = 60_000L

    /**
     * Volatile, so a set built on one thread is seen whole by readers on another.
     */
    @Volatile
    private var installed: Set<String>? = null
    private var takenAt = 0L

    /**
     * True before the first refresh, or once the snapshot is over 60,000 ms old; one taken at
     * 10,000 is stale at 70,001.
     */
    fun needRefresh(): Boolean = installed == null || SystemClock.elapsedRealtime() - takenAt > MAX_AGE_MS

    fun refresh() {
        installed = Utils.getApp().packageManager.getInstalledPackages(0).mapTo(HashSet()) { it.packageName }
        takenAt = SystemClock.elapsedRealtime()
    }

    /**
     * False for a null name and before any refresh.
     */
    fun isInstalled(packageName: String?): Boolean = installed?.contains(packageName) == true
}

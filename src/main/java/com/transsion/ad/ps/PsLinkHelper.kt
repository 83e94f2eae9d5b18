/*
 * Checks, launches and links to other apps for the app center. isInstalled asks the PackageManager
 * directly. openApp and jumpToApp build an intent and pass it to start, which launches it from the
 * application context and turns a missing handler into false rather than an exception.
 */
package com.transsion.ad.ps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.transsion.ad.ps.model.RecommendInfo

/** The app center's ways to other apps, through the PackageManager and intents. */
object PsLinkHelper {

    /**
     * False for a null or empty name and for a package the PackageManager reports as unknown.
     */
    fun isInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            Utils.getApp().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Starts the app's launcher screen; false when it has none. */
    fun openApp(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val intent = Utils.getApp().packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return start(intent)
    }

    /**
     * Opens the store page of [info]'s app (market://details); with [withReferrer] the page is told
     * that [source] sent the user. False when there is no app or nothing opens the page.
     */
    fun jumpToApp(info: RecommendInfo?, withReferrer: Boolean, source: String): Boolean {
        val packageName = info?.packageName
        if (packageName.isNullOrEmpty()) return false
        // With packageName p and source s, the query becomes id=p&referrer=utm_source%3Ds, because
        // the builder encodes the = inside the value.
        val uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName)
        if (withReferrer) uri.appendQueryParameter("referrer", "utm_source=$source")
        return start(Intent(Intent.ACTION_VIEW, uri.build()))
    }

    private fun start(intent: Intent): Boolean = try {
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // which has no task of its own; without the flag, startActivity throws.
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

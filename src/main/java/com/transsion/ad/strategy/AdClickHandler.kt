/*
 * Turns an ad click into an ACTION_VIEW launch, trying the deeplink before the web link.
 */
package com.transsion.ad.strategy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.transsion.ad.AdLogger
import com.transsion.ad.monopoly.model.AdPlans

object AdClickHandler {
    /** Opens the plan's [deeplink], or its [h5Link] when there is none or nothing opens it. */
    fun handleClick(deeplink: String?, h5Link: String?, plans: AdPlans?): Boolean {
        // Null or empty links are skipped, so with a null deeplink only h5Link is tried. A
        // deeplink that nothing opens is logged with the plan id and falls through to h5Link. The
        // result is false only when neither link starts an activity.
        for (link in listOf(deeplink, h5Link)) {
            if (link.isNullOrEmpty()) continue
            try {
                // NEW_TASK is required because the start comes from the application context.
                Utils.getApp().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return true
            } catch (e: ActivityNotFoundException) {
                AdLogger.logWarning("AdClickHandler --> handleClick() --> nothing opens $link --> planId = ${plans?.id}")
            }
        }
        return false
    }
}

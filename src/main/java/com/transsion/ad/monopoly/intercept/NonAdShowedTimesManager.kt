/*
 * Keeps one integer per plan id in the non_ad_showed_times preferences. A null plan or id records
 * nothing, and a null or unseen id reads as 0.
 */
package com.transsion.ad.monopoly.intercept

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.transsion.ad.monopoly.model.AdPlans

/** Counts how often each plan was shown, in the app's preferences. */
object NonAdShowedTimesManager {
    private fun prefs() = Utils.getApp().getSharedPreferences("non_ad_showed_times", Context.MODE_PRIVATE)

    fun onAdShowed(plans: AdPlans?) {
        val id = plans?.id ?: return
        // apply updates the in-memory value at once, so an immediate getShowedTimes already sees
        // the new count.
        prefs().edit().putInt(id, getShowedTimes(id) + 1).apply()
    }

    fun getShowedTimes(planId: String?): Int = if (planId == null) 0 else prefs().getInt(planId, 0)
}

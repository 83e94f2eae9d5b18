/*
 * Holds at most one plan: each loadPlans call overwrites it with the lookup result, even when that
 * is null, and release clears it.
 */
package com.transsion.ad.middle.splash

import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdPlans

/**
 * The splash plans: [loadPlans] takes the stored plan of the splash scene, [NonSplashActivity]
 * shows what [obtainPlans] hands out and [release] drops it when the splash closes.
 */
object SplashAdManager {
    const val SCENE_ID = "SplashScene"

    private var plans: AdPlans? = null

    /** True when the device keeps a plan of the splash scene to show. */
    fun loadPlans(): Boolean {
        // Uses the default show level and an empty context map, so a plan with any non-null
        // context value is never found here.
        plans = AdPlansStorageManager.getAdPlans(SCENE_ID)
        return plans != null
    }

    fun obtainPlans(): AdPlans? = plans

    fun release() {
        plans = null
    }
}

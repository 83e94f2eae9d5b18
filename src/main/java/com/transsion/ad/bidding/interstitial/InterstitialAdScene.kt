/*
 * preload launches the load in a fresh main-dispatcher scope with a null listener and returns at
 * once, so its caller never learns whether the load succeeded.
 */
package com.transsion.ad.bidding.interstitial

import com.transsion.ad.middle.intercept.interstitial.WrapperInterstitialAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The interstitial ad of a scene. */
class InterstitialAdScene {
    companion object {
        /** Loads the scene's interstitial ahead of its show. */
        fun preload(sceneId: String) {
            CoroutineScope(Dispatchers.Main).launch { WrapperInterstitialAdManager.loadAd(sceneId, null) }
        }
    }
}

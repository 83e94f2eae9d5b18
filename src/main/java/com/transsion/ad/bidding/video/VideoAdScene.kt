/*
 * Works like InterstitialAdScene.preload but for WrapperVideoAdManager: a fresh main-dispatcher
 * scope starts the load with a null listener, and preload returns without waiting.
 */
package com.transsion.ad.bidding.video

import com.transsion.ad.middle.intercept.video.WrapperVideoAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The rewarded video ad of a scene. */
class VideoAdScene {
    companion object {
        /** Loads the scene's video ad ahead of its show. */
        fun preload(sceneId: String) {
            CoroutineScope(Dispatchers.Main).launch { WrapperVideoAdManager.loadAd(sceneId, null) }
        }
    }
}

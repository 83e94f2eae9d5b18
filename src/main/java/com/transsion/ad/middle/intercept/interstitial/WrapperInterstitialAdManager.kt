/*
 * Routes interstitial ad requests from the base wrapper. When getManager finds a
 * TorneTraInterstitialAdManager for the scene, that manager gets the listener and loads or shows;
 * otherwise the base final load or show path runs. showMbAd uses the single
 * InterstitialNonAdManager, and onAdDestroy tears down both. setInterceptFinal changes how the
 * next error reaches mListener, and onError or onLoad clears it, so it covers one outcome.
 */
package com.transsion.ad.middle.intercept.interstitial

import com.tornetra.common.bean.TAdErrorCode
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.middle.intercept.BaseNonAdManager
import com.transsion.ad.middle.intercept.BaseWrapperAdManager
import com.transsion.ad.monopoly.model.AdPlans
import nonad.InterstitialNonAdManager

@Deprecated("")
object WrapperInterstitialAdManager : BaseWrapperAdManager() {

    // When set, the next load error is passed straight to the listener instead of the base handling
    private var isInterceptFinalAd = false

    /**
     * Type code handed to the base class; the video wrapper reports 3.
     */
    override fun getAdType() = 4

    // One instance, so that onAdDestroy releases the receiver that showMbAd registered
    private val nonAdManager = InterstitialNonAdManager()
    override fun getNonAdManager(): BaseNonAdManager {
        return nonAdManager
    }

    override fun loadTorneTraAd(sceneId: String, listener: WrapperAdListener?) {
        // The run block is taken whenever this safe-call chain yields null, such as when no
        // manager exists for sceneId.
        TorneTraInterstitialAdManager.getManager(sceneId)?.setListener(listener)?.load()
            ?: run {
                loadAdShowFinal()
            }
    }

    override fun showTorneTraAd(
        sceneId: String,
        listener: WrapperAdListener?,
        extras: Map<String, Any?>,
    ) {
        TorneTraInterstitialAdManager.getManager(sceneId)?.setListener(listener)?.showAd(extras)
            ?: run {
                showInnerAdShowFinal()
            }
    }

    override fun showMbAd(sceneId: String, plans: AdPlans?, listener: WrapperAdListener?) {
        getNonAdManager().setListener(listener).showAd(plans, sceneId)
    }

    override fun onAdDestroy(sceneId: String?) {
        // The shared non-ad manager is released even when sceneId has no manager or is null.
        TorneTraInterstitialAdManager.getManager(sceneId)?.destroy()
        getNonAdManager().release()
    }

    override fun onError(code: TAdErrorCode?) {
        if (isInterceptFinalAd) {
            mListener?.onError(code)
        } else {
            super.onError(code)
        }
        // Cleared after either branch, so a single setInterceptFinal(true) changes the handling of
        // one error only.
        isInterceptFinalAd = false
    }

    override fun onLoad() {
        super.onLoad()
        // A successful load also drops the flag, so a later error gets the base handling.
        isInterceptFinalAd = false
    }

    fun setInterceptFinal(isInterceptFinalAd: Boolean) {
        this.isInterceptFinalAd = isInterceptFinalAd
    }
}

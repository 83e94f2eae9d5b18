/*
 * Routes video ad requests the same way as the interstitial wrapper. A scene's
 * TorneTraVideoAdManager loads or shows when getManager returns one, else the base final paths
 * run. showMbAd uses the single VideoNonAdManager. With no intercept flag and no onError or onLoad
 * override, errors and loads take the inherited handling.
 */
package com.transsion.ad.middle.intercept.video

import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.middle.intercept.BaseNonAdManager
import com.transsion.ad.middle.intercept.BaseWrapperAdManager
import com.transsion.ad.monopoly.model.AdPlans

@Deprecated("")
object WrapperVideoAdManager : BaseWrapperAdManager() {

    override fun getAdType(): Int {
        return 3
    }

    // One instance, so that onAdDestroy releases the receiver that showMbAd registered
    private val nonAdManager = VideoNonAdManager()
    override fun getNonAdManager(): BaseNonAdManager {
        return nonAdManager
    }

    override fun loadTorneTraAd(sceneId: String, listener: WrapperAdListener?) {
        // The fallback runs whenever the chain yields null, such as when there is no manager for
        // sceneId.
        TorneTraVideoAdManager.getManager(sceneId)?.setListener(listener)?.load()
            ?: loadAdShowFinal()
    }

    override fun showTorneTraAd(
        sceneId: String,
        listener: WrapperAdListener?,
        extras: Map<String, Any?>,
    ) {
        TorneTraVideoAdManager.getManager(sceneId)?.setListener(listener)?.showAd(extras)
            ?: showInnerAdShowFinal()
    }

    override fun showMbAd(sceneId: String, plans: AdPlans?, listener: WrapperAdListener?) {
        getNonAdManager().setListener(listener)
            .showAd(plans, sceneId)
    }

    override fun onAdDestroy(sceneId: String?) {
        // Releases the non-ad manager after destroying the scene manager, even if none exists.
        TorneTraVideoAdManager.getManager(sceneId)?.destroy()
        getNonAdManager().release()
    }

}

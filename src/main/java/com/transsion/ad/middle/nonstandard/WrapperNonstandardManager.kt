/*
 * Loads an ad plan for a scene and shows it inside a caller-supplied FrameLayout. loadAd checks
 * the scene, then innerLoadAd stores the listener and scene, fetches plans on the IO dispatcher,
 * and answers with onLoad or onError. bindLayout attaches one reused NonstandardView bound to the
 * stored scene and plan, so it shows content only after a successful load. release clears all
 * state.
 */
package com.transsion.ad.middle.nonstandard

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.tornetra.common.bean.TAdErrorCode
import com.transsion.ad.AdLogger
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdPlans
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import report.AdReporter
import scene.AdSceneChecker
import util.ViewHelper

class WrapperNonstandardManager {

    private var container: FrameLayout? = null
    private var sceneId: String? = null
    private var adPlans: AdPlans? = null
    private var adListener: WrapperAdListener? = null
    private var nonstandardView: NonstandardView? = null

    fun release() {
        adPlans = null
        sceneId = null
        adListener = null
        container?.removeAllViews()
        container = null
        nonstandardView?.destroy()
        nonstandardView = null
    }

    private fun getManagerName(): String {
        return WrapperNonstandardManager::class.java.simpleName
    }

    private fun bindContainer(container: FrameLayout?) {
        this.container = container
        // The view is built once with the application context and reused; on rebinding it is
        // emptied and detached from its old parent, since an Android View already attached
        // elsewhere cannot be added again.
        if (nonstandardView == null) {
            nonstandardView = NonstandardView(Utils.getApp())
        } else {
            nonstandardView?.removeAllViews()
            ViewHelper.removeFromParent(nonstandardView)
        }
        // Binds whatever sceneId and adPlans are stored now; before any load both are null.
        nonstandardView?.bindNonstandardView(sceneId, adPlans)
        this.container?.run {
            removeAllViews()
            visibility = View.VISIBLE
            addView(nonstandardView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
    }

    private suspend fun innerLoadAd(sceneId: String?, adListener: WrapperAdListener?) {
        AdLogger.log("${getManagerName()} --> innerLoadAd() --> 开始加载广告 --> sceneId = $sceneId", false)
        this.adListener = adListener
        this@WrapperNonstandardManager.sceneId = sceneId
        adPlans = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, extras = emptyMap())
        }
        // Reports the scene's own plan id before the fallback below, so planId is null when the
        // scene had no plan.
        AdReporter.report(sceneId = sceneId, adSource = 7, code = 104, planId = adPlans?.id)
        // This second query runs even when the scene already has a plan.
        val mAdShowFinalPlan = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, "AdShowFinal", emptyMap())
        }
        // Fall back to the "AdShowFinal" plan when the scene has no plan of its own
        if (adPlans == null) {
            adPlans = mAdShowFinalPlan
        }
        if (adPlans != null) {
            adListener?.onLoad()
        } else {
            adListener?.onError(TAdErrorCode(101, "${getManagerName()} --> innerLoadAd() --> 当前没有广告计划资源"))
        }
    }

    suspend fun loadAd(sceneId: String?, adListener: WrapperAdListener?) {
        val errorMsg = AdSceneChecker.check(sceneId)
        // A null or empty message means the scene passed; otherwise stored state is left untouched
        // and the listener gets code 101.
        if (TextUtils.isEmpty(errorMsg)) {
            innerLoadAd(sceneId, adListener)
        } else {
            adListener?.onError(TAdErrorCode(101, errorMsg))
        }
    }

    fun bindLayout(container: FrameLayout?) {
        bindContainer(container)
    }
}

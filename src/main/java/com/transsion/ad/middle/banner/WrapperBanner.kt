/*
 * Loads a banner ad for one scene and passes the outcome to the caller's listener, while acting as
 * the listener for the loaders it starts. loadBannerAd checks the scene id. innerLoadAd then reads
 * a stored plan and an "AdShowFinal" fallback plan on the IO dispatcher and reports the request.
 * Next it starts either NonBannerView with the stored plan or TorneTraBannerProvider. Any error
 * reported back to this object, or a scene that skips TorneTra, switches to the fallback plan. If
 * there is no fallback plan, the caller gets error 101.
 */
package com.transsion.ad.middle.banner

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.tornetra.common.bean.TAdErrorCode
import com.transsion.ad.AdLogger
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdPlans
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.AdReporter
import scene.AdSceneChecker

@Deprecated(message = "不再维护")
class WrapperBanner : WrapperAdListener() {

    /**
     * Stored so that the fallback path and the destroy log can reach the scene after the load call
     * has returned.
     */
    private var mSceneId = ""

    private var mAdPlans: AdPlans? = null
    /**
     * Read together with the main plan, so an error callback can switch to the fallback without
     * another storage read.
     */
    private var mAdShowFinalPlan: AdPlans? = null

    private var mListener: WrapperAdListener? = null
    /**
     * Created only when null and reused after that, so the sceneId and recordLat from its first
     * creation stay in effect.
     */
    private var torneTraBanner: TorneTraBannerProvider? = null
    private var nonBannerView: NonBannerView? = null

    private var isMute: Boolean = false

    private var mContext: Context? = null

    suspend fun loadBannerAd(
        sceneId: String,
        context: Context,
        listener: WrapperAdListener,
        extras: Map<String, Any?> = emptyMap(),
        isMute: Boolean = false,
        recordLat: Int = 2
    ) {
        this.isMute = isMute
        // A non-empty message rejects the scene: the caller gets error 101, and nothing is
        // reported or loaded.
        val errorMsg = AdSceneChecker.getSceneIdError(sceneId)
        if (!TextUtils.isEmpty(errorMsg)) {
            onFailCallback(
                listener,
                errorMsg
            )
            return
        }
        innerLoadAd(sceneId, context, listener, extras, recordLat)
    }

    private suspend fun innerLoadAd(
        sceneId: String,
        context: Context,
        listener: WrapperAdListener,
        extras: Map<String, Any?>,
        recordLat: Int
    ) {
        this.mSceneId = sceneId
        this.mListener = listener
        this.mContext = context
        // Both storage reads run on IO one after the other, and both finish before the request is
        // reported.
        mAdPlans = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId = sceneId, extras = extras)
        }
        mAdShowFinalPlan = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlansOfType(sceneId, "AdShowFinal", extras)
        }
        // 上报 SDK 请求
        AdReporter.reportRequest(
            sceneId = sceneId,
            needReqNum = 1,
            bidOrPb = if (mAdPlans == null) 2 else 1,
            adPlanId = mAdPlans?.id
        )
        // With no stored plan, bidOrPb was reported as 2. TorneTra is tried, or the fallback is
        // used if the scene skips TorneTra.
        if (mAdPlans == null) {
            innerLoadTorneTraAd(sceneId, extras, recordLat)
            return
        }
        // With a stored plan, TorneTra is used only when the scene prefers it.
        if (!AdSceneChecker.shouldPreferTorneTra(sceneId)) {
            loadNonBannerAd(mAdPlans, sceneId)
        } else {
            innerLoadTorneTraAd(sceneId, extras, recordLat)
        }
    }

    /**
     * Needs the context saved by innerLoadAd. After destroy it is null, and the failure goes to a
     * listener that destroy has also cleared.
     */
    private fun loadNonBannerAd(adPlans: AdPlans?, sceneId: String) {
        val con = mContext
        if (con == null) {
            onFailCallback(mListener, "mContext == null")
            return
        }
        // Releases any earlier view first, so loading the fallback after a failed stored-plan view
        // does not leave the old view alive.
        nonBannerView?.destroy()
        nonBannerView = NonBannerView(con)
        nonBannerView?.loadAd(sceneId, adPlans, this, isMute)
    }

    private fun innerLoadAdShowFinal() {
        val adPlan = mAdShowFinalPlan
        if (adPlan == null) {
            onFailCallback(
                mListener,
                "${getClassTag()} --> innerLoadAdShowFinal() --> 当前没有兜底广告 --> sceneId = $mSceneId"
            )
            return
        }
        loadNonBannerAd(adPlan, mSceneId)
    }

    private fun innerLoadTorneTraAd(sceneId: String, extras: Map<String, Any?>, recordLat: Int) {
        if (AdSceneChecker.shouldSkipTorneTra(sceneId)) {
            innerLoadAdShowFinal()
        } else {
            if (torneTraBanner == null) {
                torneTraBanner = TorneTraBannerProvider(sceneId = sceneId, recordLat = recordLat)
            }
            torneTraBanner?.loadAd(listener = this, extras = extras)
        }
    }

    override fun onBannerViewReady(view: View?) {
        super.onBannerViewReady(view)
        mListener?.onBannerViewReady(view)
    }

    /**
     * Errors from either loader arrive here. The original error is only logged, and the caller
     * hears the result of the fallback load instead.
     */
    override fun onError(errorCode: TAdErrorCode?) {
        super.onError(errorCode)
        AdLogger.logError(
            "${getClassTag()} --> onError() --> Hi Banner 加载失败 --> errorCode = ${errorCode?.errorMessage} --> 继续加载兜底广告"
        )
        innerLoadAdShowFinal()
    }

    private fun onFailCallback(listener: WrapperAdListener?, msg: String) {
        AdLogger.logFail(msg)
        // Every failure raised by this class uses code 101, with the message as its only
        // distinguishing detail.
        listener?.onError(TAdErrorCode(101, msg))
    }

    private fun getClassTag(): String = javaClass.simpleName

    /**
     * Clearing mListener stops later callbacks from reaching the caller. mSceneId is kept so the
     * log line can still name the scene.
     */
    fun destroy() {
        mListener = null
        torneTraBanner?.destroy()
        torneTraBanner = null
        nonBannerView?.destroy()
        nonBannerView = null
        mContext = null
        AdLogger.log("${getClassTag()} --> destroy() --> sceneId = $mSceneId", false)
    }
}

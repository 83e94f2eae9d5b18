/*
 * Runs one ad slot through a chain of fallbacks. For each scene it first checks the scene and any
 * global popup. It then looks up a stored plan and a separate "AdShowFinal" plan, and routes to a
 * plan ad, to the subclass's loadTorneTraAd or showTorneTraAd, or to that final plan. The class is
 * itself a WrapperAdListener and passes this to the subclass calls, so their callbacks return
 * here: load or show errors drop to the final plan, and other events go on to the caller's
 * listener in mListener. innerLoadAd or innerShowAd must run before the fallback methods, because
 * they set mSceneId, mListener and mAdShowFinalPlan, which destroy later clears.
 */
package com.transsion.ad.middle.intercept

import android.text.TextUtils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.transsion.ad.AdLogger
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdPlans
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import popup.GlobalPopupChecker
import report.AdReporter
import scene.AdSceneChecker

/**
 * 广告包装器
 */
@Deprecated("")
abstract class BaseWrapperAdManager : WrapperAdListener() {
    /**
     * Becomes true only in onShow. It becomes false in onClosed(adType), in onPlanAdShowError and
     * in the marker branch of onShowError; onClosed(info) leaves it unchanged.
     */
    var isShow: Boolean = false
        private set
    /**
     * Holds the caller's listener from the latest loadAd or showAd. Every forwarding callback does
     * nothing while it is null, for example after destroy.
     */
    var mListener: WrapperAdListener? = null
    var mSceneId: String? = null

    /**
     * Holds the plan found by the last innerLoadAd. innerShowAd uses its own local lookup and
     * never updates this field, and destroy does not clear it.
     */
    private var mAdPlans: AdPlans? = null

    /**
     * Holds the fallback plan stored under the "AdShowFinal" key. When it is null, loadAdShowFinal
     * reports onError and showInnerAdShowFinal reports onShowError.
     */
    private var mAdShowFinalPlan: AdPlans? = null

    fun getClassTag(): String {
        return javaClass.simpleName
    }

    abstract fun getAdType(): Int

    abstract fun getNonAdManager(): BaseNonAdManager?

    suspend fun isAdPlansExist(sceneId: String, ctxMap: Map<String, Any?>): Boolean {
        // Looks only for the plan matching ctxMap. It neither fetches the "AdShowFinal" plan nor
        // checks isPlanAdClosed, so true does not mean that loadAd will choose a plan ad.
        val adPlans = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, ctxMap = ctxMap)
        }
        return adPlans != null
    }

    /**
     * 加载广告方法
     */
    suspend fun loadAd(sceneId: String, listener: WrapperAdListener?) {
        // Any non-empty message from checkScene rejects the scene. That message becomes the error
        // text sent to the listener with code 101, and no plan lookup or report takes place.
        val errorMessage = AdSceneChecker.checkScene(sceneId)
        if (!TextUtils.isEmpty(errorMessage)) {
            onFailCallback(listener, errorMessage)
            return
        }

        // While a global popup is showing, the request fails before mSceneId or mListener are set,
        // so the state from the previous request stays in place.
        if (GlobalPopupChecker.isShowing()) {
            onFailCallback(listener, "${getClassTag()} --> loadAd() --> 全局弹窗展示的时候不加载广告")
            return
        }

        innerLoadAd(sceneId, listener)
    }

    /**
     * 展示广告方法
     */
    suspend fun showAd(
        sceneId: String,
        listener: WrapperAdListener?,
        isFirstLobby: Boolean = false,
        ctxMap: Map<String, Any?> = emptyMap(),
    ) {
        val errorMessage = AdSceneChecker.checkScene(sceneId)
        if (!TextUtils.isEmpty(errorMessage)) {
            onFailCallback(listener, errorMessage)
            return
        }

        if (GlobalPopupChecker.isShowing()) {
            onFailCallback(listener, "${getClassTag()} --> showAd() --> 全局弹窗展示的时候不加载广告")
            return
        }

        innerShowAd(sceneId, listener, isFirstLobby, ctxMap)
    }

    /**
     * Every early rejection uses code 101, the same code the two fallback methods use, so a caller
     * cannot tell these failures apart by code alone.
     */
    private fun onFailCallback(listener: WrapperAdListener?, msg: String?) {
        AdLogger.logError("${getClassTag()} --> onFailCallback --> $msg")
        listener?.onError(TAdErrorCode(101, msg))
    }

    private suspend fun innerLoadAd(sceneId: String, listener: WrapperAdListener?) {
        AdLogger.logDebug("${javaClass.simpleName} --> innerLoadAd() --> sceneId = $sceneId")

        mSceneId = sceneId
        mListener = listener

        // Both plans are fetched before branching, because loadAdShowFinal, reached from
        // innerLoadTorneTraAd or onError, reads mAdShowFinalPlan.
        mAdPlans = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, ctxMap = emptyMap())
        }
        mAdShowFinalPlan = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, "AdShowFinal", emptyMap())
        }

        // Reports only when the caller passed a listener. With no stored plan, requestType is 2
        // and planId is null; with a plan, requestType is 1 and planId is that plan's id.
        if (mListener != null) {
            // 请求类型：1 为包断计划广告，2 为HiSavana广告
            AdReporter.reportRequest(
                sceneId = sceneId,
                adType = getAdType(),
                requestType = if (mAdPlans == null) 2 else 1,
                planId = mAdPlans?.id
            )
        }

        // Order: a stored plan wins unless its scene is closed. Otherwise loadTorneTraAd runs, and
        // if that is blocked, the final fallback plan is used.
        if (mAdPlans == null) {
            innerLoadTorneTraAd(sceneId)
        } else {
            if (!AdSceneChecker.isPlanAdClosed(sceneId)) {
                loadPlanAd(sceneId)
            } else {
                innerLoadTorneTraAd(sceneId)
            }
        }
    }

    /**
     * 场景判断 --> HiSavana广告加载
     */
    private fun innerLoadTorneTraAd(sceneId: String) {
        if (!AdSceneChecker.isTorneTraBlocked(sceneId)) {
            AdLogger.logDebug("${getClassTag()} --> innerLoadTorneTraAd() --> 加载HiSavana广告 --> sceneId = $sceneId")
            // With no caller listener, null is passed. The subclass's callbacks then never reach
            // this class, so a failure cannot fall through onError to loadAdShowFinal.
            if (mListener == null) {
                loadTorneTraAd(sceneId, null)
            } else {
                loadTorneTraAd(sceneId, this)
            }
        } else {
            loadAdShowFinal()
        }
    }

    /**
     * The base version only signals onLoad to the caller. Subclasses may override it to do real
     * loading.
     */
    open fun loadPlanAd(sceneId: String) {
        AdLogger.logDebug("${getClassTag()} --> innerLoadTorneTraAd() --> 当前包断广告可用 --> sceneId = $mSceneId")
        mListener?.onLoad()
    }

    abstract fun loadTorneTraAd(sceneId: String, listener: WrapperAdListener?)

    /**
     * Reached when the scene blocks loadTorneTraAd, or from onError after a non-marker failure. A
     * present final plan turns that failure into onLoad for the caller.
     */
    open fun loadAdShowFinal() {
        if (mAdShowFinalPlan == null) {
            AdLogger.logDebug("${getClassTag()} --> innerLoadTorneTraAd() --> 当前没有兜底广告 --> sceneId = $mSceneId")
            mListener?.onError(TAdErrorCode(101, "没有兜底广告 --> sceneId = $mSceneId"))
        } else {
            AdLogger.logDebug("${getClassTag()} --> innerLoadTorneTraAd() --> 当前有兜底广告可用 --> sceneId = $mSceneId")
            mListener?.onLoad()
        }
    }

    private suspend fun innerShowAd(
        sceneId: String,
        listener: WrapperAdListener?,
        isFirstLobby: Boolean,
        ctxMap: Map<String, Any?>,
    ) {
        AdLogger.logDebug("${getClassTag()} --> innerShowAd() --> sceneId = $sceneId")

        mSceneId = sceneId
        mListener = listener

        // Uses the caller's ctxMap, unlike innerLoadAd, which uses an empty map. The same scene
        // can therefore resolve to different plans for load and for show.
        var nonAdPlan = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, ctxMap = ctxMap)
        }

        mAdShowFinalPlan = withContext(Dispatchers.IO) {
            AdPlansStorageManager.getAdPlans(sceneId, "AdShowFinal", emptyMap())
        }

        // On the show path the request is reported only when isFirstLobby is true, with the same
        // 1-or-2 rule that loading uses.
        if (isFirstLobby) {
            AdReporter.reportRequest(
                sceneId = sceneId,
                adType = getAdType(),
                requestType = if (nonAdPlan == null) 2 else 1,
                planId = nonAdPlan?.id
            )
        }

        if (nonAdPlan == null) {
            // Passes this as the listener, so a show failure comes back to onShowError and can
            // fall to showInnerAdShowFinal.
            innerShowTorneTraAd(sceneId, this, ctxMap)
        } else {
            if (!AdSceneChecker.isPlanAdClosed(sceneId)) {
                showMbAd(sceneId, nonAdPlan, this)
            } else {
                AdLogger.logInfo("${getClassTag()} --> innerShowAd() --> 非标广告场景关闭 --> 继续加载HiSavana广告 --> sceneId = $sceneId", false)
                innerShowTorneTraAd(sceneId, this, ctxMap)
            }
        }
    }

    abstract fun showMbAd(
        sceneId: String,
        nonAdPlan: AdPlans?,
        listener: WrapperAdListener?,
    )

    /**
     * 场景判断 --> HiSavana广告展示
     */
    private fun innerShowTorneTraAd(
        sceneId: String,
        listener: WrapperAdListener?,
        ctxMap: Map<String, Any?>,
    ) {
        if (!AdSceneChecker.isTorneTraBlocked(sceneId)) {
            AdLogger.logDebug("${getClassTag()} --> innerShowTorneTraAd() --> 展示HiSavana广告 --> sceneId = $sceneId")
            showTorneTraAd(sceneId, listener, ctxMap)
        } else {
            showInnerAdShowFinal()
        }
    }

    abstract fun showTorneTraAd(
        sceneId: String,
        listener: WrapperAdListener?,
        ctxMap: Map<String, Any?>,
    )

    /**
     * 展示兜底广告
     */
    fun showInnerAdShowFinal() {
        // Uses the scene and listener stored by the last load or show. With no final plan, the
        // caller gets onShowError, not onError.
        if (mAdShowFinalPlan == null) {
            AdLogger.logDebug("${getClassTag()} --> showInnerAdShowFinal() --> 没有兜底广告可用于展示 --> sceneId = $mSceneId")
            mListener?.onShowError(
                TAdErrorCode(
                    101,
                    "没有兜底广告可用于展示"
                )
            )
        } else {
            AdLogger.logDebug("${getClassTag()} --> showInnerAdShowFinal() --> 加载包断兜底广告 --> sceneId = $mSceneId")
            // The final plan is shown through the same showMbAd as a normal plan ad, with this as
            // the listener.
            showMbAd(mSceneId ?: "", mAdShowFinalPlan, this)
        }
    }

    fun destroy() {
        // onAdDestroy runs first so it still receives the scene id. isShow and mAdPlans are not
        // reset here.
        onAdDestroy(mSceneId)

        mSceneId = null
        mAdShowFinalPlan = null
        mListener = null
    }

    abstract fun onAdDestroy(sceneId: String?)

    override fun onLoad() {
        super.onLoad()
        mListener?.onLoad()
    }

    /**
     * An error whose message contains the fixed marker text passes straight to the caller. Any
     * other error, including a null errorCode (treated as an empty message), goes to
     * loadAdShowFinal, which may answer the caller with onLoad instead.
     */
    override fun onError(errorCode: TAdErrorCode?) {
        super.onError(errorCode)

        val errorMessage = errorCode?.errorMessage ?: ""
        if (errorMessage.contains("当前正在展示Hi广告", false)) {
            mListener?.onError(errorCode)
        } else {
            loadAdShowFinal()
        }
    }

    override fun onShow(adType: Int) {
        super.onShow(adType)
        isShow = true
        mListener?.onShow(adType)
    }

    /**
     * Follows the same marker rule as onError. Only the marker branch clears isShow; otherwise the
     * final plan is shown instead.
     */
    override fun onShowError(errorCode: TAdErrorCode?) {
        super.onShowError(errorCode)

        val errorMessage = errorCode?.errorMessage ?: ""
        if (errorMessage.contains("当前正在展示Hi广告", false)) {
            isShow = false
            mListener?.onShowError(errorCode)
        } else {
            showInnerAdShowFinal()
        }
    }

    /**
     * Plan show errors skip the fallback chain and go straight to the caller as onShowError.
     */
    override fun onPlanAdShowError(errorCode: TAdErrorCode?) {
        super.onPlanAdShowError(errorCode)
        isShow = false
        mListener?.onShowError(errorCode)
    }

    override fun onClicked(adType: Int) {
        super.onClicked(adType)
        mListener?.onClicked(adType)
    }

    /**
     * Only this overload clears isShow; the TAdNativeInfo overload below only forwards the event.
     */
    override fun onClosed(adType: Int) {
        super.onClosed(adType)
        isShow = false
        mListener?.onClosed(adType)
    }

    override fun onClosed(info: TAdNativeInfo?) {
        super.onClosed(info)
        mListener?.onClosed(info)
    }

    override fun onRewarded() {
        super.onRewarded()
        mListener?.onRewarded()
    }
}

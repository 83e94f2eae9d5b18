/*
 * Base class for interstitial-style ads bound to one scene. Subclasses supply the ad instance, its
 * type, the actual show and their own reset. load checks SDK init and the showing state, then
 * loads or reports onLoad at once if an ad is already held. showAd needs a top activity, no ad
 * already showing and an available ad, then calls enterScene and delegates to show. SDK callbacks
 * are logged, click and show are reported to AdTracker, and all are forwarded. isShowing is set by
 * onShow and cleared by onClosed, and closing triggers innerReset, which recycles the instance and
 * preloads the next ad.
 */
package com.transsion.wrapperad.middle.intercept

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.interfacz.TAdListener
import com.transsion.wrapperad.AdTracker
import com.transsion.wrapperad.hi.HiSavanaAdManager
import com.transsion.wrapperad.middle.WrapperAdListener
import placement.HiIdHelper
import logger.AdLogger
import mediation.AdInstance

abstract class BaseInterceptTorneTraAdManager(private val mSceneId: String) : TAdListener() {

    /**
     * True from onShow until onClosed; while true, both load and showAd are refused with an error
     * callback.
     */
    private var isShowing = false

    private var mListener: WrapperAdListener? = null

    /**
     * Resolved on each access and may be null; it is used only in logs and tracking reports.
     */
    private val hiId: String?
        get() = HiIdHelper.hiId(mSceneId)

    abstract val adInstance: AdInstance<*>?

    /**
     * 当前广告实例类型
     * @return Int
     */
    abstract val adType: Int

    /**
     * 广告实例回收后，重置子类中的状态
     */
    abstract fun reset()

    /**
     * 展示广告
     * 不同的广告方式，需要做不同的调整，这里在子类做一下区分
     */
    abstract fun show(activity: Activity, map: Map<String, Any>?)

    override fun onClicked(source: Int) {
        AdLogger.info("${javaClass.simpleName} --> onClicked() --> source = $source --> mSceneId = $mSceneId -- hiId = $hiId")
        // Clicks are tracked with an empty sub-scene and isCache false before the listener is
        // told.
        AdTracker.reportClick(
            sceneId = mSceneId,
            subSceneId = "",
            source = source,
            hiId = hiId,
            adType = adType,
            isCache = false
        )

        mListener?.onClicked(source)
    }

    override fun onClosed(source: Int) {
        isShowing = false

        AdLogger.info("${javaClass.simpleName} --> onClosed() --> source = $source --> mSceneId = $mSceneId -- hiId = $hiId")

        // The close is forwarded before innerReset, because innerReset clears the listener and
        // would otherwise swallow this callback.
        mListener?.onClosed(source)

        innerReset()
    }

    /**
     * Load errors leave isShowing and the ad instance unchanged.
     */
    override fun onError(code: TAdErrorCode?) {
        AdLogger.error("${javaClass.simpleName} --> onError() --> errorCode = $code --> mSceneId = $mSceneId -- hiId = $hiId")
        mListener?.onError(code)
    }

    override fun onLoad() {
        super.onLoad()
        AdLogger.info("${javaClass.simpleName} --> onLoad() --> 广告加载成功 --> mSceneId = $mSceneId -- hiId = $hiId")
        mListener?.onLoad()
    }

    override fun onRewarded() {
        super.onRewarded()
        AdLogger.info("${javaClass.simpleName} --> onRewarded() --> mSceneId = $mSceneId -- hiId = $hiId")
        mListener?.onRewarded()
    }

    override fun onShow(source: Int) {
        isShowing = true

        AdLogger.info("${javaClass.simpleName} --> onShow() --> mSceneId = $mSceneId -- hiId = $hiId")
        AdTracker.reportShow(
            sceneId = mSceneId,
            subSceneId = "",
            source = source,
            hiId = hiId,
            adType = adType,
            isCache = false
        )

        mListener?.onShow(source)
    }

    override fun onShowError(errorCode: TAdErrorCode?) {
        super.onShowError(errorCode)
        AdLogger.error("${javaClass.simpleName} --> onShowError() --> errorCode = $errorCode --> mSceneId = $mSceneId -- hiId = $hiId")
        mListener?.onShowError(errorCode)
    }

    /**
     * Only detaches the listener and keeps the ad instance alive; full recycling happens in
     * innerReset after a close.
     */
    fun destroy() {
        setListener(null)
    }

    /**
     * Returns this so a call can be chained, e.g. setListener(l).load().
     */
    fun setListener(listener: WrapperAdListener?): BaseInterceptTorneTraAdManager {
        mListener = listener
        return this@BaseInterceptTorneTraAdManager
    }

    fun load(tag: String? = null) {
        AdLogger.info("${javaClass.simpleName} --> load() --> $tag --> mSceneId = $mSceneId -- hiId = $hiId")
        innerLoad()
    }

    fun showAd(map: Map<String, Any>?) {
        AdLogger.info("${javaClass.simpleName} --> showAd() --> mSceneId = $mSceneId -- hiId = $hiId")
        innerShowAd(map)
    }

    private fun innerLoad() {
        if (!HiSavanaAdManager.isInit()) {
            AdLogger.info("${javaClass.simpleName} --> load() --> 广告SDK没有初始化 --> mSceneId = $mSceneId -- hiId = $hiId")
            mListener?.onError(TAdErrorCode(103, "广告SDK没有初始化 --> mSceneId = $mSceneId"))
            return
        }

        // 当前是否处于展示状态，如果处于展示状态，直接return
        if (isShowing) {
            AdLogger.info("${javaClass.simpleName} --> load() --> 当前正在展示Hi广告 --> mSceneId = $mSceneId -- hiId = $hiId")
            mListener?.onError(TAdErrorCode(103, HI_SAVANA_AD_SHOW_ERROR_IS_SHOWING_TAG))
            return
        }

        // 如果广告未加载
        if (adInstance?.hasAd() == false) {
            // 开始加载广告
            adInstance?.loadAd()
        } else {
            AdLogger.info("${javaClass.simpleName} --> load() --> 广告已经加载完成 不需要重复加载了 -- isShowing = $isShowing -- hasAd = ${adInstance?.hasAd()} --> mSceneId = $mSceneId -- hiId = $hiId")
            mListener?.onLoad()
        }
    }

    private fun innerShowAd(map: Map<String, Any>?) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity == null) {
            AdLogger.error("${javaClass.simpleName} --> null == topActivity --> mSceneId = $mSceneId -- hiId = $hiId")
            mListener?.onShowError(TAdErrorCode(103, "null == topActivity --> mSceneId = $mSceneId"))
            return
        }

        // 此时要注意，广告如果已经展示了，不应该被重复展示
        if (isShowing) {
            AdLogger.error("${javaClass.simpleName} --> showAd() --> isShowing = $isShowing -- 当前正在展示插屏广告，return -- hiId = $hiId")
            mListener?.onShowError(TAdErrorCode(103, "showAd() --> 当前正在展示Hi广告 --> mSceneId = $mSceneId"))
            return
        }

        // With no ad, the caller gets onShowError and is then detached by destroy. The following
        // load therefore runs as a listenerless preload.
        if (adInstance?.hasAd() != true) {
            // 处理脏数据
            AdLogger.info("${javaClass.simpleName} --> showAd() --> 开始展示广告 -- 当前还没有广告 --> mSceneId = $mSceneId -- hiId = $hiId")
            mListener?.onShowError(TAdErrorCode(103, "当前还没有广告 --> mSceneId = $mSceneId"))
            destroy()
            load("showAd() -- 当前还没有广告 -- load()")
            return
        }

        AdLogger.info("${javaClass.simpleName} --> showAd() --> 开始展示广告 --> mSceneId = $mSceneId -- hiId = $hiId")

        // The scene is entered with the scene id before the subclass shows the ad on the top
        // activity.
        adInstance?.enterScene(mSceneId, 1)

        show(topActivity, map)
    }

    /**
     * The order is: destroy the instance, let the subclass clear its state, drop the listener,
     * then preload. The preload's callbacks reach nobody until setListener is called again.
     */
    private fun innerReset() {
        adInstance?.destroy()

        reset()

        setListener(null)

        AdLogger.info("${javaClass.simpleName} --> destroy() --> 资源回收 -- tInterstitialAd = null -->  load() --> mSceneId = $mSceneId -- hiId = $hiId")

        // 做好对应的预加载逻辑
        load("innerReset() -- 预加载一个插屏广告")
    }

    companion object {
        /**
         * Used as the onError message when load is called during a show, so callers can match it
         * against the message text.
         */
        const val HI_SAVANA_AD_SHOW_ERROR_IS_SHOWING_TAG = "当前正在展示Hi广告"
    }

}

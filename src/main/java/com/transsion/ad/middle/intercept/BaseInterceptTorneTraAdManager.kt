/*
 * Drives one scene's ad through loading and showing, and forwards the ad SDK's callbacks to a
 * WrapperAdListener. Subclasses supply the AdInstance, the ad type, the actual show step and a
 * reset step. load checks in order that the SDK is initialized, that no ad is showing, and whether
 * an ad is already held; only then does it ask the instance to load. showAd additionally needs a
 * top activity and a held ad, and calls enterScene before the subclass show. onShow and onClosed
 * toggle the shared isShowing flag, and each close destroys the instance, drops the listener and
 * preloads the next ad.
 */
package com.transsion.ad.middle.intercept

import android.app.Activity
import mediation.AdInstance
import com.blankj.utilcode.util.ActivityUtils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.interfacz.TAdListener
import com.transsion.ad.AdLogger
import com.transsion.ad.hi.HiSavanaAdManager
import com.transsion.ad.middle.WrapperAdListener
import report.AdReporter
import config.HiIdMapper

/**
 *中间层拦截接口基类
 *
 */
@Deprecated("")
abstract class BaseInterceptTorneTraAdManager(
    private val mSceneId: String
) : TAdListener() {
    companion object {
        const val HI_SAVANA_AD_SHOW_ERROR_IS_SHOWING_TAG = "当前正在展示Hi广告"
    }

    val classTag: String
        get() = javaClass.simpleName

    /**
     * Set to true only in onShow and to false only in onClosed. While it is true, load reports
     * onError and showAd reports onShowError instead of acting.
     */
    private var isShowing = false

    /**
     * Looked up again on every read, and falls back to an empty string when the scene has no
     * mapping. It is sent as adPlaceId in show and click reports.
     */
    private val hiId: String
        get() = HiIdMapper.getId(mSceneId) ?: ""

    /**
     * Cleared by destroy and by innerReset after every close, so callers must call setListener
     * again for each new cycle.
     */
    private var mListener: WrapperAdListener? = null

    abstract fun getAdInstance(): AdInstance<*>?

    fun load(tag: String? = null) {
        AdLogger.log("$classTag --> load() --> $tag --> mSceneId = ${mSceneId} -- hiId = $hiId")
        innerLoad()
    }

    private fun innerLoad() {
        if (!HiSavanaAdManager.isInitialized()) {
            AdLogger.log("$classTag --> innerLoad() --> 广告SDK没有初始化 --> mSceneId = ${mSceneId} -- hiId = $hiId")
            mListener?.onError(TAdErrorCode(103, "广告SDK没有初始化 --> mSceneId = ${mSceneId}"))
        }
        //展示期间不允许Load广告
        else if (isShowing) {
            AdLogger.log("$classTag --> innerLoad() --> 当前正在展示Hi广告 --> mSceneId = ${mSceneId} -- hiId = $hiId")
            val errorCode = TAdErrorCode(103, "当前正在展示Hi广告")
            mListener?.onError(errorCode)
        }
        //当前暂无广告 执行load广告操作
        else if (getAdInstance()?.hasAd() == false) {
            getAdInstance()?.loadAd()
        }
        //广告已经加载完成 不需要重复加载了
        else {
            AdLogger.log("$classTag --> innerLoad() --> 广告已经加载完成 不需要重复加载了 -- isShowing = $isShowing -- hasAd = ${getAdInstance()?.hasAd()} --> mSceneId = ${mSceneId} -- hiId = $hiId")
            mListener?.onLoad()
        }
    }

    private fun innerShowAd(adRequestParams: Map<String, Any?>) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity == null) {
            AdLogger.logError("$classTag --> null == topActivity --> mSceneId = ${mSceneId} -- hiId = $hiId")
            mListener?.onShowError(TAdErrorCode(103, "null == topActivity --> mSceneId = ${mSceneId}"))
        } else {
            if (isShowing) {
                AdLogger.logError("$classTag --> showAd() --> isShowing = $isShowing -- 当前正在展示插屏广告，return -- hiId = $hiId")
                val errorCode = TAdErrorCode(103, "showAd() --> 当前正在展示Hi广告 --> mSceneId = ${mSceneId}")
                mListener?.onShowError(errorCode)
            } else {
                if (getAdInstance()?.hasAd() == true) {
                    AdLogger.log("$classTag --> showAd() --> 开始展示广告 --> mSceneId = ${mSceneId} -- hiId = $hiId")
                    // The scene is entered on the instance before the subclass show runs.
                    getAdInstance()?.enterScene(mSceneId, 1)
                    show(topActivity, adRequestParams)
                } else {
                    // With no ad held, the listener gets the show error first. destroy then clears
                    // it, so the results of this reload reach no listener until setListener is
                    // called again.
                    AdLogger.log("$classTag --> showAd() --> 开始展示广告 -- 当前还没有广告 --> mSceneId = ${mSceneId} -- hiId = $hiId")
                    mListener?.onShowError(TAdErrorCode(103, "当前还没有广告 --> mSceneId = ${mSceneId}"))
                    destroy()
                    load("showAd() -- 当前还没有广告 -- load()")
                }
            }
        }
    }

    fun showAd(
        adRequestParams: Map<String, Any?>
    ) {
        AdLogger.log("$classTag --> showAd() --> mSceneId = ${mSceneId} -- hiId = $hiId")
        innerShowAd(adRequestParams)
    }

    abstract fun getAdType(): Int

    override fun onClicked(source: Int) {
        AdLogger.log("$classTag --> onClicked() --> source = $source --> mSceneId = ${mSceneId} -- hiId = $hiId")
        // Click reports always send an empty adId, isOffline false and no extra.
        AdReporter.reportClick(
            mSceneId = mSceneId,
            adId = "",
            source = source,
            adPlaceId = hiId,
            adType = getAdType(),
            isOffline = false,
            extra = null
        )
        mListener?.onClicked(source)
    }

    override fun onClosed(source: Int) {
        // Cleared before innerReset so that the preload inside it is not refused as "showing".
        isShowing = false
        AdLogger.log("$classTag --> onClosed() --> source = $source --> mSceneId = ${mSceneId} -- hiId = $hiId")
        mListener?.onClosed(source)
        // Runs after onClosed is forwarded so that the listener still receives the close before it
        // is dropped.
        innerReset()
    }

    override fun onShow(source: Int) {
        // Set before the listener is told, so any load or show started from the listener's onShow
        // is refused.
        isShowing = true
        AdLogger.log("$classTag --> onShow() --> mSceneId = ${mSceneId} -- hiId = $hiId")
        AdReporter.reportShow(
            mSceneId = mSceneId,
            adId = "",
            source = source,
            adPlaceId = hiId,
            adType = getAdType(),
            isOffline = false,
            extra = null
        )
        mListener?.onShow(source)
    }

    override fun onShowError(errorCode: TAdErrorCode?) {
        super.onShowError(errorCode)
        AdLogger.logError("$classTag --> onShowError() --> errorCode = $errorCode --> mSceneId = ${mSceneId} -- hiId = $hiId")
        mListener?.onShowError(errorCode)
    }

    override fun onError(errorCode: TAdErrorCode?) {
        AdLogger.logError("$classTag --> onError() --> errorCode = $errorCode --> mSceneId = ${mSceneId} -- hiId = $hiId")
        mListener?.onError(errorCode)
    }

    override fun onLoad() {
        super.onLoad()
        AdLogger.log("$classTag --> onLoad() --> 广告加载成功 --> mSceneId = ${mSceneId} -- hiId = $hiId")
        mListener?.onLoad()
    }

    override fun onRewarded() {
        super.onRewarded()
        AdLogger.log("$classTag --> onRewarded() --> mSceneId = ${mSceneId} -- hiId = $hiId")
        mListener?.onRewarded()
    }

    private fun innerReset() {
        // The order is: destroy the instance, let the subclass reset, drop the listener, then
        // preload. The preload's callbacks therefore reach no listener unless one is set again.
        getAdInstance()?.destroy()
        reset()
        mListener = null
        AdLogger.log("$classTag --> destroy() --> 资源回收 -- tInterstitialAd = null -->  load() --> mSceneId = ${mSceneId} -- hiId = $hiId")
        load("innerReset() -- 预加载一个插屏广告")
    }

    fun destroy() {
        setListener(null)
    }

    /**
     * Returns this so that calls can be chained, for example setListener(l).showAd(params).
     */
    fun setListener(listener: WrapperAdListener?): BaseInterceptTorneTraAdManager {
        return apply {
            this.mListener = listener
        }
    }

    /**
     * Called only from innerShowAd, once the top activity, isShowing and hasAd checks have passed
     * and enterScene has run.
     */
    abstract fun show(topActivity: Activity, adRequestParams: Map<String, Any?>)

    abstract fun reset()

}

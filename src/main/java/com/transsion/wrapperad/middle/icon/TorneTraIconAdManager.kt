/*
 * Loads native icon ads for one scene and hands them to a WrapperAdListener. loadAd checks that
 * the SDK is initialised and that the scene maps to a placement id, and only then applies the
 * isLoading guard. It creates one TNativeAd with this object as its listener and reuses that
 * instance. The SDK calls back into this class: onLoad clears the flag and dispense forwards the
 * native info list, and the other callbacks are logged and passed on. setSceneId and setListener
 * must come before loadAd, and destroy ends the cycle.
 */
package com.transsion.wrapperad.middle.icon

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.tornetra.common.bean.TAdRequestBody
import com.tornetra.common.interfacz.TAdListener
import com.tornetra.mediation.ad.TNativeAd
import com.transsion.wrapperad.hi.HiSavanaAdManager
import com.transsion.wrapperad.middle.WrapperAdListener
import placement.HiIdHelper
import logger.AdLogger

class TorneTraIconAdManager : TAdListener() {

    private var tNativeAd: TNativeAd? = null

    /**
     * Set when a request starts and cleared by onLoad, onError or destroy. While it is set,
     * further loadAd calls are dropped with no callback.
     */
    private var isLoading = false

    private var mListener: WrapperAdListener? = null

    private var mSceneId: String? = null

    val sceneId: String?
        get() = mSceneId

    /**
     * Looked up from the scene id on every access. A null mapping becomes an empty string, which
     * loadAd rejects as a missing scene config.
     */
    private val placementId: String
        get() = HiIdHelper.hiId(sceneId) ?: ""

    /**
     * Set this before the first loadAd. The TNativeAd is built once with the placement of that
     * moment, so later scene changes only affect logs and error texts.
     */
    fun setSceneId(sceneId: String) {
        mSceneId = sceneId
    }

    fun setListener(listener: WrapperAdListener) {
        mListener = listener
    }


    fun getNativeAd(): TNativeAd? {
        return tNativeAd
    }

    override fun onClicked(p0: Int) {
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onClicked() --> source = $p0 --> " +
                    "mSceneId = $sceneId"
        )
        mListener?.onClicked(p0)
    }

    override fun onClosed(p0: Int) {
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onClosed --> p0 = $p0 --> " +
                    "mSceneId = $sceneId"
        )
        mListener?.onClosed(p0)
    }

    /**
     * Clears isLoading so a later loadAd can retry. The SDK code is wrapped in a new code 103 and
     * survives only inside the message text.
     */
    override fun onError(p0: TAdErrorCode?) {
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onError() --> p0 = $p0 " +
                    "-- mPlacementId = $placementId --> mSceneId = $sceneId"
        )
        isLoading = false
        mListener?.onError(
            TAdErrorCode(
                103,
                "${TorneTraIconAdManager::class.java.simpleName} " +
                        "--> 请求广告失败 --> mPlacementId = $placementId --> mSceneId = " +
                        "$sceneId --> p0 = $p0"
            )
        )
    }

    override fun onLoad() {
        super.onLoad()
        // The flag is cleared before dispense, so a listener that calls loadAd from onIconAdReady
        // is not dropped by the guard.
        isLoading = false
        dispense()
    }

    private fun dispense() {
        val nativeAdInfo = tNativeAd?.getNativeAdInfo()

        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> dispense() --> " +
                    "nativeAdInfo?.size = ${nativeAdInfo?.size} --> " +
                    "回调出去 --> mSceneId = $sceneId"
        )
        // If the SDK gives no info list, the listener hears nothing: it gets neither onIconAdReady
        // nor onError.
        nativeAdInfo?.let {
            mListener?.onIconAdReady(it)
        }
    }

    override fun onNativeFeedClicked(source: Int, info: TAdNativeInfo?) {
        super.onNativeFeedClicked(source, info)
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onNativeFeedClicked " +
                    "--> pageName = ${info?.getSceneId()} --> mSceneId = $sceneId " +
                    "--> mListener = $mListener"
        )
        mListener?.onClicked(source)
    }

    override fun onNativeFeedShow(source: Int, info: TAdNativeInfo?) {
        super.onNativeFeedShow(source, info)
        // The info's ext is set to an empty string before it is passed on.
        info?.setExt("")
        mListener?.onNativeFeedShow(source, info)
    }

    override fun onShow(p0: Int) {
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onShow() --> source = $p0 --> " +
                    "mSceneId = $sceneId",
            false
        )
        mListener?.onShow(p0)
    }

    override fun onShowError(p0: TAdErrorCode?) {
        super.onShowError(p0)
        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} --> onShowError() --> source = $p0 --> " +
                    "mSceneId = $sceneId"
        )
        mListener?.onShowError(p0)
    }

    /**
     * The init and placement checks report onError on every call, even while a request is running.
     * Only after both pass does the isLoading guard drop the call silently.
     */
    fun loadAd() {
        if (!HiSavanaAdManager.isInit()) {
            mListener?.onError(
                TAdErrorCode(
                    103,
                    "${TorneTraIconAdManager::class.java.simpleName} " +
                            "--> 广告SDK没有初始化 --> mSceneId = $sceneId"
                )
            )
            return
        }

        if (TextUtils.isEmpty(placementId)) {
            mListener?.onError(
                TAdErrorCode(
                    103,
                    "${TorneTraIconAdManager::class.java.simpleName} " +
                            "--> 当前场景配置不存在 --> mSceneId = $sceneId"
                )
            )
            return
        }

        if (isLoading) {
            return
        }
        isLoading = true

        // The instance is reused across loads. This object is registered as its listener through
        // the request body, which routes every SDK callback back here.
        if (tNativeAd == null) {
            tNativeAd = TNativeAd(Utils.getApp(), placementId)
            tNativeAd?.setRequestBody(TAdRequestBody.AdRequestBodyBuild().setAdListener(this).build())

            AdLogger.debug(
                "${TorneTraIconAdManager::class.java.simpleName} --> loadAd() --> " +
                        "mPlacementId = $placementId --> create TNativeAd() =================== "
            )
        }

        AdLogger.debug(
            "${TorneTraIconAdManager::class.java.simpleName} " +
                    "--> loadAd() --> 开始加载广告 --> mSceneId = $sceneId"
        )

        tNativeAd?.loadAd()
    }

    fun destroy() {
        // The listener is cleared before the ad is destroyed, so callbacks fired during destroy
        // are not forwarded. Resetting isLoading lets the next loadAd build a fresh TNativeAd.
        mListener = null
        tNativeAd?.destroy()
        tNativeAd = null
        isLoading = false
    }
}

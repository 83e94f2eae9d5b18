/*
 * Loads and displays one native ad per scene. It chooses among a stored default plan, a TorneTra
 * native ad from the scene's TorneTraNativeAdManager, and an "AdShowFinal" fallback plan.
 * loadNativeAd must run first: it reads both plans off the main thread, then either takes the
 * default plan at once or registers this object with the manager, whose later onNativeInfoReady or
 * onError call settles the result. showNativeAd reads the held plan or TorneTra info to build and
 * attach a view, and destroy returns or releases what is held. The caller learns the outcome
 * through onLoad or onError on its own listener.
 */
package com.transsion.ad.middle.nativead

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.tornetra.mediation.ad.TAdNativeView
import com.tornetra.mediation.ad.ViewBinder
import com.transsion.ad.AdLogger
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.monopoly.manager.AdPlansStorageManager
import com.transsion.ad.monopoly.model.AdPlans
import com.transsion.ad.strategy.AdStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oq.AdReporter
import pq.AdSceneChecker
import pq.HiIdMapper
import qq.ViewRemover

/**
 * Serves as the listener registered with the TorneTra manager and as the callback of
 * BuyOutNativeView, passing chosen events on to the caller's listener stored at load time.
 */
@Deprecated(message = "已废弃")
class WrapperNativeManager : WrapperAdListener(), Parcelable {
    /**
     * The caller's listener, set in innerLoadAd and cleared by destroy.
     */
    private var mCallback: WrapperAdListener? = null
    private var mSceneId: String? = null
    /**
     * The default plan for the scene; when it is null the load goes straight to TorneTra.
     */
    private var mAdPlans: AdPlans? = null
    /**
     * Read on every load and used when TorneTra is blocked, has no manager, reports an error or is
     * filtered out.
     */
    private var mAdShowFinalPlan: AdPlans? = null
    private var mNativeInfo: TAdNativeInfo? = null
    private var buyOutNativeView: BuyOutNativeView? = null
    private var mAdContainer: FrameLayout? = null
    private var mTAdNativeView: TAdNativeView? = null
    /**
     * The plan chosen for display, either mAdPlans or mAdShowFinalPlan; a non-null value makes
     * isReady true.
     */
    private var mNonAdPlans: AdPlans? = null
    /**
     * Stays null until enableBgBlur is called, and reaches BuyOutNativeView only when that view is
     * first created, so a later change does not reach an existing view.
     */
    private var enableBgBlur: Boolean? = null
    /**
     * Replaced by loadNativeAd's argument and used by the restricted-scene check in
     * onNativeInfoReady.
     */
    private var ctxMap: Map<String, Any>? = mutableMapOf()

    /**
     * True whenever no TorneTra info is held, including before any load or after destroy, so check
     * isReady first.
     */
    val isMonopolyAd: Boolean get() = mNativeInfo == null

    /**
     * Becomes true once a plan is chosen or TorneTra info is accepted; destroy resets it to false.
     */
    val isReady: Boolean get() = mNonAdPlans != null || mNativeInfo != null

    private val classTag: String get() = javaClass.simpleName

    val nativeInfo: TAdNativeInfo? get() = mNativeInfo

    val sceneId: String? get() = mSceneId

    /**
     * Clicks from BuyOutNativeView, which registers this object through setCallback, and clicks
     * from the manager both reach the caller here.
     */
    override fun onClicked(source: Int) {
        super.onClicked(source)
        mCallback?.onClicked(source)
    }

    /**
     * TorneTra errors are not forwarded. The callback only sees an error if no AdShowFinal plan
     * exists.
     */
    override fun onError(error: TAdErrorCode?) {
        super.onError(error)
        innerLoadAdShowFinal()
    }

    override fun onNativeInfoReady(nativeInfo: TAdNativeInfo?) {
        super.onNativeInfoReady(nativeInfo)
        val genre = AdStrategy.getGenre()
        AdLogger.log("${javaClass.simpleName} --> onNativeInfoReady() --> TorneTra 广告准备完成 --> "
                + "isMatchVulgarBrand = ${nativeInfo?.isMatchVulgarBrand == true} --> genre = $genre -- ctxMap = $ctxMap", false)

        // A matching brand ad in a restricted scene is refused: onError(null) runs the fallback
        // path, and the info goes back to the end of the manager's pool so it can be reused.
        if (nativeInfo != null && nativeInfo.isMatchVulgarBrand && AdStrategy.isRestrictedScene(ctxMap)) {
            onError(null)
            TorneTraNativeAdManager.getOrCreate(HiIdMapper.toHiId(mSceneId))?.addUnusedAdToPoolLast(nativeInfo)
            AdLogger.log("$classTag --> 当前是品牌广告 -- 当前是限制场景 --> 需要屏蔽 --> 重新添加到缓存池中 --> genre = $genre -- ctxMap = $ctxMap")
        } else {
            // Tagging ext with the scene id tells destroy to return this info to the pool instead
            // of releasing it.
            nativeInfo?.ext = mSceneId
            this.mNativeInfo = nativeInfo
            mCallback?.onLoad()
        }
    }

    private fun onNonNativeReady(nonNativeAd: AdPlans?) {
        mNonAdPlans = nonNativeAd
        mCallback?.onLoad()
    }

    private suspend fun innerLoadAd(sceneId: String?, callback: WrapperAdListener?, ctxMap: Map<String, Any>?) {
        AdLogger.log("$classTag --> loadNativeAd() --> 开始加载广告 --> sceneId = $sceneId --> ctxMap = $ctxMap", false)
        mCallback = callback
        mSceneId = sceneId

        // The two storage reads run one after the other on the IO dispatcher, and the fallback
        // plan is read even when a default plan exists.
        mAdPlans = withContext(Dispatchers.IO) { AdPlansStorageManager.loadDefaultPlan(sceneId = sceneId, ctxMap = ctxMap) }
        mAdShowFinalPlan = withContext(Dispatchers.IO) { AdPlansStorageManager.loadPlan(sceneId, "AdShowFinal", ctxMap) }
        // The reported source type is 1 when a default plan exists and 2 otherwise.
        val releaseSourceType = (if (mAdPlans == null) 2 else 1)
        AdReporter.reportLoad(sceneId = sceneId, adType = 2, releaseSourceType = releaseSourceType, planId = mAdPlans?.id)

        // 判断是否有包断广告 --> 没有包断广告 --> 直接查 TorneTra 广告
        if (mAdPlans == null) {
            innerLoadTorneTraAd(sceneId)
            return
        }

        // A default plan wins only when the scene is not a TorneTra scene. Otherwise TorneTra is
        // tried, and isReady waits for its ad or the fallback plan.
        if (!AdSceneChecker.isTorneTraScene(sceneId)) {
            innerLoadAdPlan()
            return
        }

        innerLoadTorneTraAd(sceneId)
    }

    // 包断广告可以使用
    private fun innerLoadAdPlan() {
        AdLogger.log("$classTag --> innerLoadAdPlan() --> 包断广告可以使用 --> sceneId = $mSceneId", false)
        onNonNativeReady(mAdPlans)
    }

    // 兜底广告可以使用
    private fun innerLoadAdShowFinal() {
        if (mAdShowFinalPlan == null) {
            AdLogger.log("$classTag --> innerLoadAdShowFinal() --> 当前没有兜底广告 --> sceneId = $mSceneId", false)
            mCallback?.onError(TAdErrorCode(101, "没有兜底广告 --> sceneId = $mSceneId"))
            return
        }
        AdLogger.log("$classTag --> innerLoadAdShowFinal() --> 当前有兜底广告可用 --> sceneId = $mSceneId", false)
        onNonNativeReady(mAdShowFinalPlan)
    }

    /**
     * Falls back when the scene is blocked or when no manager exists for its mapped id. Otherwise
     * registration is the whole load, and the result comes later through onNativeInfoReady or
     * onError.
     */
    private fun innerLoadTorneTraAd(tornetraSceneId: String?) {
        if (AdSceneChecker.isBlocked(tornetraSceneId)) {
            innerLoadAdShowFinal()
            return
        }

        val manager = TorneTraNativeAdManager.getOrCreate(HiIdMapper.toHiId(mSceneId))

        manager?.let { manager.addCallback(this, mSceneId) } ?: innerLoadAdShowFinal()
    }

    // 包断或者兜底广告
    private fun innerShowNonNativeAd(adContainer: FrameLayout?, phartographTag: Boolean, adCloseTag: Boolean, viewBinder: ViewBinder?) {
        // Reuses the earlier view after emptying it and detaching it from its old parent, because
        // a view can have only one parent. When there is no earlier view, a new one is built with
        // the application context.
        val adView = buyOutNativeView?.apply {
            removeAllViews()
            ViewRemover.detach(this)
        } ?: BuyOutNativeView(Utils.getApp()).also {
            buyOutNativeView = it
            it.enableBgBlur(enableBgBlur)
            it.setCallback(this)
        }
        adView.bindNativeView(sceneId = mSceneId, adPlan = mNonAdPlans, viewBinder = viewBinder, phartographTag = phartographTag, adCloseTag = adCloseTag)
        innerAddViewShowAd(adView, adContainer)
    }

    // Hi,Savana 广告
    private fun innerShowTorneTraAd(adContainer: FrameLayout?, viewBinder: ViewBinder?) {
        // Returns without touching the container when the manager or its native ad is missing, so
        // the container keeps its old content.
        val wrapperManager = TorneTraNativeAdManager.getOrCreate(HiIdMapper.toHiId(mSceneId)) ?: return
        val nativeAd = wrapperManager.getNativeAd() ?: return
        val nativeInfo = mNativeInfo

        // 有 TAdNativeInfo 且有 viewBinder 才显示
        if (nativeInfo == null || viewBinder == null) {
            AdLogger.logError("$classTag --> bindNativeView() --> sceneId = $mSceneId 场景接受到回调了 --> null == mNativeInfo")
            return
        }

        val nativeAdView = mTAdNativeView?.apply {
            removeAllViews()
            ViewRemover.detach(this)
        } ?: TAdNativeView(Utils.getApp()).also {
            mTAdNativeView = it
        }

        nativeAd.bindNativeView(nativeAdView, nativeInfo, viewBinder, nativeAd.enterScene(mSceneId, 1))
        // An empty or null scene id is replaced with the literal "tag_mSceneId".
        nativeInfo.sceneId = if (TextUtils.isEmpty(mSceneId)) "tag_mSceneId" else mSceneId
        innerAddViewShowAd(nativeAdView, adContainer)
    }

    fun showNativeAd(
        adContainer: FrameLayout?,
        phartographTag: Boolean = true,
        adCloseTag: Boolean = true,
        viewBinder: ViewBinder?
    ) {
        // Any Throwable during binding is logged and swallowed, so display failures never reach
        // the caller.
        try { innerAddViewShowAd(adContainer, phartographTag, adCloseTag, viewBinder) } catch (it: Throwable) {
            AdLogger.logError("$classTag --> showNativeAd() --> 广告加载失败 --> it = $it")
        }
    }

    private fun innerAddViewShowAd(adContainer: FrameLayout?, phartographTag: Boolean, adCloseTag: Boolean, viewBinder: ViewBinder?) {
        // Kept so that destroy can empty the container.
        mAdContainer = adContainer
        // Held TorneTra info takes precedence over any plan.
        mNativeInfo?.let { return innerShowTorneTraAd(adContainer, viewBinder) }
        innerShowNonNativeAd(adContainer, phartographTag, adCloseTag, viewBinder)
    }

    /**
     * A null container leaves the view bound but unattached. Otherwise the existing children are
     * removed, so only this ad shows, at full width and wrap-content height.
     */
    private fun innerAddViewShowAd(adView: View, adContainer: FrameLayout?) {
        adContainer?.let {
            it.removeAllViews()
            it.visibility = View.VISIBLE
            it.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun enableBgBlur(enable: Boolean) {
        enableBgBlur = enable
    }

    suspend fun loadNativeAd(
        sceneId: String?,
        callback: WrapperAdListener?,
        ctxMap: Map<String, Any>? = emptyMap()
    ) {
        // A non-empty checker message fails the load at once through the given listener, and the
        // callback, scene id and plans are left unchanged.
        val errorMessage = AdSceneChecker.getSceneErrorMessage(sceneId)
        if (!TextUtils.isEmpty(errorMessage)) {
            onFailCallback(callback, errorMessage)
            return
        }

        this.ctxMap = ctxMap
        innerLoadAd(sceneId, callback, ctxMap)
    }

    /**
     * Error code 101 is also used when no fallback plan exists.
     */
    private fun onFailCallback(adListener: WrapperAdListener?, msg: String) {
        AdLogger.logFailure(msg)
        adListener?.onError(TAdErrorCode(101, msg))
    }

    override fun describeContents(): Int = 0

    /**
     * 销毁自身持有的资源
     */
    fun destroy() {
        innerDestroy()
    }

    // 场景级别资源回收
    private fun innerDestroy() {
        AdLogger.log("$classTag --> destroy() --> sceneId = $mSceneId 场景资源回收了", false)
        TorneTraNativeAdManager.getOrCreate(HiIdMapper.toHiId(mSceneId))?.removerCallback(this)
        // Info that onNativeInfoReady tagged with a non-empty scene id goes back to the manager's
        // pool, while info with an empty ext is released. For example, a null sceneId gives a null
        // ext, so release runs.
        mNativeInfo?.let {
            if (TextUtils.isEmpty(it.ext)) {
                it.release()
            } else {
                TorneTraNativeAdManager.getOrCreate(HiIdMapper.toHiId(mSceneId))?.addUnusedAdToPool(it)
            }
        }
        buyOutNativeView?.destroy()
        buyOutNativeView = null
        mTAdNativeView?.release()
        mTAdNativeView = null
        mAdContainer?.removeAllViews()
        mAdContainer = null
        mCallback = null
        mNativeInfo = null
        mAdShowFinalPlan = null
        mAdPlans = null
        // mSceneId, ctxMap and enableBgBlur are not reset.
        mNonAdPlans = null
    }

    /**
     * Only a marker int 1 is written. createFromParcel reads it and returns a fresh, empty
     * instance, so no loaded state survives parceling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WrapperNativeManager> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<WrapperNativeManager> {
        override fun createFromParcel(parcel: Parcel): WrapperNativeManager {
            parcel.readInt()
            return WrapperNativeManager()
        }

        override fun newArray(size: Int): Array<WrapperNativeManager?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Keeps one manager per placement id that serves native ads from a local pool and fetches more
 * through a single TNativeAd when the pool runs short. A caller of addCallback gets a pooled ad at
 * once, or is pushed onto taskList to wait. When the SDK calls onLoad, dispense hands the fresh
 * ads to waiting tasks, pools the rest sorted by ecpmPrice and keeps loading until the CacheConfig
 * limit is reached. isLoading allows one request at a time, and onLoad and onError clear it. Feed
 * shows and clicks are reported through AdReporter, and clicks are routed to the registered
 * wrapper that holds the clicked ad.
 */
package com.transsion.ad.middle.nativead

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.tornetra.common.bean.TAdErrorCode
import com.tornetra.common.bean.TAdNativeInfo
import com.tornetra.common.bean.TAdRequestBody
import com.tornetra.common.interfacz.TAdListener
import com.tornetra.mediation.ad.TNativeAd
import com.transsion.ad.AdLogger
import com.transsion.ad.hi.HiSavanaAdManager
import com.transsion.ad.middle.WrapperAdListener
import report.AdReporter
import cache.CacheConfig
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 非创建类，避免资源浪费。在获取广告时才创建
 */
@Deprecated("")
internal class TorneTraNativeAdManager(private var mPlacementId: String) : TAdListener() {
    companion object {
        /**
         * Created on first access, with one entry per placement id, kept in insertion order.
         */
        val map: MutableMap<String, TorneTraNativeAdManager> by lazy { LinkedHashMap() }
        /**
         * Returns null for a null or empty id. Otherwise it returns the stored manager or creates
         * and stores one, so repeated calls with the same id share one pool and one TNativeAd.
         */
        fun getOrCreate(placementId: String?): TorneTraNativeAdManager? {
            if (!placementId.isNullOrEmpty()) {
                var nativeAd = map[placementId]
                if (nativeAd == null) {
                    nativeAd = TorneTraNativeAdManager(placementId)
                    map[placementId] = nativeAd
                }
                return nativeAd
            }
            return null
        }
    }

    /**
     * Callbacks that found the pool empty. Each is removed once it is served an ad or failed.
     */
    private val taskList: ConcurrentLinkedDeque<WrapperAdListener>
    /**
     * Every listener given to addCallback, kept until removerCallback, and used only to route feed
     * clicks.
     */
    private val callbackList: ConcurrentLinkedDeque<WrapperAdListener>

    init {
        // 类似栈，后进先出
        taskList = ConcurrentLinkedDeque()
        callbackList = ConcurrentLinkedDeque()
    }

    // 广告缓存池 -- 根据 ecpmPrice 进行排序
    private val nativeInfoList: LinkedList<TAdNativeInfo> = LinkedList()
    /**
     * Set by loadAd and cleared by onLoad and onError, so a second request is not started while
     * one is still pending.
     */
    private var isLoading = false
    /**
     * Created on the first loadAd and reused after that. It reports back to this manager as its
     * listener.
     */
    private var tNativeAd: TNativeAd? = null

    /**
     * 将广告 分发或缓存
     */
    private fun dispense() {
        // The SDK's result list is changed in place: ads are taken from its front one at a time.
        // For example, 3 tasks and 2 ads serve the two newest tasks, and the third triggers
        // another load. With 1 task and 3 ads, the task is served, 2 ads are pooled and sorted,
        // and a load follows if the pool is below the limit.
        val nativeAdInfo = tNativeAd?.nativeAdInfo
        AdLogger.logDebug(
            "${TorneTraNativeAdManager::class.java.simpleName} --> onLoad() -- 获取到的广告总数 -- size = ${nativeAdInfo?.size}"
        )
        // Null when no ad object exists yet or the SDK returned no list, so there is nothing to
        // hand out.
        if (nativeAdInfo == null) {
            return
        }
        if (nativeAdInfo.isEmpty()) {
            AdLogger.logError("${TorneTraNativeAdManager::class.java.simpleName} --> onLoad() --> 获取到的广告集合是空的 -- p0 = empty")
            return
        }

        if (taskList.isNotEmpty()) {
            while (taskList.isNotEmpty() && nativeAdInfo.isNotEmpty()) {
                // 把 adInfo 和对应的任务分发下去, 然后移除
                val pop = nativeAdInfo.removeAt(0)
                taskList.removeFirst().onNativeInfoReady(pop)
            }
            if (taskList.isNotEmpty()) {
                // 还有任务没有获得返回，继续请求
                loadAd("dispense() --> 还有任务没有获得返回，继续请求")
            } else {
                // 将剩余的广告保存起来
                this.nativeInfoList.addAll(nativeAdInfo)
                AdLogger.logDebug(
                    "${TorneTraNativeAdManager::class.java.simpleName} "
                            + "--> onLoad() "
                            + "--> 没有使用全部保存到缓存池 "
                            + "-- addAll(it) "
                            + "--> nativeInfoList.size = ${nativeInfoList.size}"
                )
                if (nativeInfoList.size > 1) {
                    nativeInfoList.sortByDescending { it.ecpmPrice }
                }
                if (!isUpperLimit()) {
                    loadAd("dispense() --> 缓存池没有达到阈值，继续请求")
                }
            }
        } else {
            // With no waiting tasks, the ads are appended unsorted and no further load is started
            // here.
            this.nativeInfoList.addAll(nativeAdInfo)
        }
    }

    /**
     * 获取广告实体
     */
    private fun getNativeInfo(): TAdNativeInfo? {
        // pop takes the head, which is the highest ecpmPrice after a sort. Expired entries are
        // released and skipped by recursion until a valid ad is found or the pool is empty.
        return if (nativeInfoList.isEmpty()) {
            null
        } else {
            val nativeInfo = nativeInfoList.pop()
            if (nativeInfo.isExpired()) {
                nativeInfo.release()
                getNativeInfo()
            } else {
                nativeInfo
            }
        }
    }

    /**
     *获取场景ID
     */
    private fun getSceneId(nativeAdInfo: TAdNativeInfo?): String {
       // Falls back to "hi_native" when sceneId is null or empty.
       return  if (TextUtils.isEmpty(nativeAdInfo?.sceneId)) {
           "hi_native"
       } else {
           nativeAdInfo?.sceneId?:"hi_native"
       }
    }

    /**
     * 是否达到阈值了
     */
    private fun isUpperLimit(): Boolean {
        // True once the pool size reaches the configured limit. For example, with a limit of 3 and
        // 3 pooled ads the result is true and no refill is started. Expired entries still count
        // toward the size.
        val cacheUpperLimit = CacheConfig.getCacheUpperLimit()
        val isUpperLimit = nativeInfoList.size >= cacheUpperLimit
        if (isUpperLimit) {
            AdLogger.logDebug(
                "${TorneTraNativeAdManager::class.java.simpleName} "
                        + "--> isUpperLimit() "
                        + "--- 达到阈值了 --> nativeInfoList.size = ${nativeInfoList.size} -- cacheUpperLimit = $cacheUpperLimit"
            )
        }
        return isUpperLimit
    }


    /**
     * 获取广告
     */
    private fun loadAd(reason: String = "") {
        // Without SDK initialization, no request is made and every waiting task is removed and
        // failed with code 103. A ConcurrentLinkedDeque allows removal while forEach is iterating.
        if (!HiSavanaAdManager.initialized) {
            // 回调每个任务
            taskList.forEach { taskList.remove(it); it.onError(TAdErrorCode(103, "广告SDK没有初始化")) }
            return
        }
        // A pending request's onLoad will also serve tasks added since it started.
        if (isLoading) return
        isLoading = true
        AdLogger.logDebug("${TorneTraNativeAdManager::class.java.simpleName} --> loadAd() --> mag = $reason")
        if (tNativeAd == null) {
            tNativeAd = TNativeAd(Utils.getApp(), mPlacementId)
            tNativeAd?.setRequestBody(
                TAdRequestBody
                    .AdRequestBodyBuild()
                    .setAdListener(this)
                    .build()
            )
            AdLogger.logDebug(
                "${TorneTraNativeAdManager::class.java.simpleName} "
                        + "--> loadAd() "
                        + "--> mPlacementId = $mPlacementId "
                        + "--> create TNativeAd() "
                        + "=================== "
            )
        }

        // The result arrives later through onLoad or onError.
        tNativeAd?.loadAd()
    }

    /**
     * 添加 任务
     */
    fun addCallback(callback: WrapperAdListener?, name: String?) {
        // The callback is registered for click routing even when it is served at once. A pooled ad
        // is delivered immediately and followed by a refill below the limit; otherwise the
        // callback waits at the front of taskList.
        if (callback != null && !callbackList.contains(callback)) callbackList.add(callback)
        val nativeInfo = getNativeInfo()
        if (nativeInfo != null) {
            callback?.onNativeInfoReady(nativeInfo)
            if (!isUpperLimit()) {
                loadAd("addCallback() --> 同步获取成功 --> 继续装填缓存池")
            }
        } else {
            // 异步获取
            if (taskList.contains(callback).not()) {
                taskList.push(callback)
                AdLogger.logDebug("${TorneTraNativeAdManager::class.java.simpleName} --> addCallback() --> 创建了任务 -- sceneName = $name")
            }
            loadAd("addCallback() --> 同步没有获取到 --> 进行异步加载")
        }
    }

    /**
     * 移除 任务
     */
    fun removerCallback(callback: WrapperAdListener?) {
        // Once removed from taskList, the callback gets no ad from a later load.
        taskList.remove(callback)
        callbackList.remove(callback)
        AdLogger.logDebug(
            "${TorneTraNativeAdManager::class.java.simpleName} "
                    + "--> removerCallback() "
                    + "--> 还有 ${taskList.size} 个任务"
        )
    }

    /**
     * 将未使用的广告添加到缓存池队列头部
     * @param nativeAd TAdNativeInfo?
     */
    fun addUnusedAdToPool(nativeAd: TAdNativeInfo?) {
        // Placing the ad at the head makes the next getNativeInfo return it before any
        // higher-priced ads.
        nativeAd?.run { nativeInfoList.addFirst(this) }
    }

    /**
     * 将未使用的广告添加到缓存池队列尾部
     */
    fun addUnusedAdToPoolLast(nativeAd: TAdNativeInfo?) {
        // Placing the ad at the tail makes it the last to be handed out.
        nativeAd?.run { nativeInfoList.addLast(this) }
    }

    /**
     * 获取Ad
     */
    fun getAdsSync(): TAdNativeInfo? {
        // May return null when the pool has no unexpired ad, but a refill is still started below
        // the limit.
        val nativeInfo = getNativeInfo()
        if (!isUpperLimit()) {
            loadAd("addCallback() --> 同步获取成功 --> 继续装填缓存池")
        }
        return nativeInfo
    }

    fun getNativeAd() = tNativeAd

    /**
     * 是否有可用广告
     */
    fun hasCache(): Boolean = nativeInfoList.isNotEmpty()


    /**
     * Ad-level click, close and show callbacks only log. Reporting happens in the feed callbacks.
     */
    override fun onClicked(source: Int) {
        AdLogger.logInfo("${TorneTraNativeAdManager::class.java.simpleName} --> onClicked() --> source = $source", false)
    }

    override fun onClosed(source: Int) {
        AdLogger.logInfo("${TorneTraNativeAdManager::class.java.simpleName} --> onClosed --> ", false)
    }

    override fun onError(errorCode: TAdErrorCode?) {
        AdLogger.logDebug("${TorneTraNativeAdManager::class.java.simpleName} --> onError() --> p0 = $errorCode -- mPlacementId = $mPlacementId")
        // Clearing the flag lets the next request load. Every task still waiting is failed with
        // code 103.
        isLoading = false
        // 回调每个任务
        taskList.forEach { taskList.remove(it); it.onError(TAdErrorCode(103, "请求广告失败")) }
    }

    override fun onLoad() {
        super.onLoad()
        // The flag is cleared before dispense, because dispense may call loadAd, which would
        // otherwise return early.
        isLoading = false
        dispense()
    }

    override fun onNativeFeedClicked(
        sourceName: Int,
        nativeAdInfo: TAdNativeInfo?
    ) {
        super.onNativeFeedClicked(sourceName, nativeAdInfo)
        AdLogger.logInfo("${TorneTraNativeAdManager::class.java.simpleName} --> onNativeFeedClicked --> pageName = ${nativeAdInfo?.sceneId}", false)
        // The report uses the ad's adId as the session id.
        val sceneId = getSceneId(nativeAdInfo)
        val sessionId = nativeAdInfo?.adId
        AdReporter.reportClick(
            pageName = sceneId,
            placementId = "",
            sourceName = sourceName,
            sessionId = sessionId,
            materialType = 2,
            isFromCache = false,
            extra = null
        )
        // A click is forwarded only to the wrapper that holds this ad.
        callbackList.filter { (it as? WrapperNativeManager)?.nativeInfo == nativeAdInfo }.forEach { it.onClicked(sourceName) }
    }

    override fun onNativeFeedShow(sourceName: Int, nativeAdInfo: TAdNativeInfo?) {
        super.onNativeFeedShow(sourceName, nativeAdInfo)
        AdLogger.logInfo("${TorneTraNativeAdManager::class.java.simpleName} --> onNativeFeedShow() --> source = $sourceName -- pageName = ${nativeAdInfo?.sceneId}", false)
        val sceneId = getSceneId(nativeAdInfo)
        val sessionId = nativeAdInfo?.adId
        // Sends the same fields as the click report, using the scene id and the ad's adId.
        AdReporter.reportShow(
            pageName = sceneId,
            placementId = "",
            sourceName = sourceName,
            sessionId = sessionId,
            materialType = 2,
            isFromCache = false,
            extra = null
        )
        nativeAdInfo?.setExt("")
    }

    override fun onShow(source: Int) {
        AdLogger.logInfo("${TorneTraNativeAdManager::class.java.simpleName} --> onShow() --> source = $source", false)
    }

    /**
     * Only logged. Waiting tasks and the pool are left untouched.
     */
    override fun onShowError(errorCode: TAdErrorCode?) {
        super.onShowError(errorCode)
        AdLogger.logError("${TorneTraNativeAdManager::class.java.simpleName} --> onShowError() --> source = $errorCode")
    }
}

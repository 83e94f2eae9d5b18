/*
 * Rotates native ads between a top and a bottom container inside a FrameLayout, reloading on a
 * timer. setAdContext stores the genre and calls loadNextAd, which loads an ad into whichever slot
 * is hidden. On success the ad is shown, and 300 ms later the containers swap visibility and the
 * other slot's manager is destroyed; the next loadNextAd is then scheduled on mainHandler. A
 * failure schedules a retry with a squared backoff, kept in retryCount. onDetachedFromWindow
 * destroys both managers and drops every pending callback, which ends the cycle.
 */
package com.transsion.videodetail

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.tornetra.common.bean.TAdErrorCode
import com.transsion.wrapperad.middle.WrapperAdListener
import com.transsion.wrapperad.middle.nativead.WrapperNativeManager
import com.transsion.wrapperad.strategy.MeasureManager
import databinding.StreamDetailRebroadcastAdviewBinding
import kotlinx.coroutines.launch
import logging.AppLogger

class StreamDetailRebroadcastAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Each slot has its own manager. It is created lazily on that slot's next load and set to null
     * once the other slot has taken over the screen.
     */
    private var topAdManager: WrapperNativeManager? = null
    private var bottomAdManager: WrapperNativeManager? = null
    private var adGenre: String? = null
    private var binding: StreamDetailRebroadcastAdviewBinding? =
        StreamDetailRebroadcastAdviewBinding.bind(View.inflate(
            context,
            R.layout.stream_detail_rebroadcast_adview,
            this))
    /**
     * All delayed work runs on the main looper, so the visibility swaps happen on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var retryCount = 1L // 退避因子为平方，次数从1开始

    private fun getClassTag(): String {
        return StreamDetailRebroadcastAdView::class.java.simpleName
    }

    /**
     * 计算广告下一次加载的间隔时间
     */
    private fun computeRetryDelay(autoFailRetry: Boolean): Long {
        if (autoFailRetry) {
            retryCount++
        } else {
            retryCount = 1L
        }
        return adconfig.AdConfigProvider.getLoadIntervalSeconds("StreamingMediaContentScene") * 1000 * retryCount * retryCount
    }

    private fun loadBottomAd() {
        AppLogger.log("${getClassTag()} --> loadBottomAd()")
        if (null == bottomAdManager) {
            bottomAdManager = WrapperNativeManager()
        }
        val context = context
        // Loads happen only when the view's context is an AppCompatActivity. Otherwise nothing is
        // loaded or rescheduled, and the rotation stops here.
        if (context is androidx.appcompat.app.AppCompatActivity) {
            context.lifecycleScope.launch {
                bottomAdManager?.let {
                    it.loadNativeAd(
                        "StreamingMediaContentScene",
                        object : WrapperAdListener() {
                            override fun onError(p0: TAdErrorCode?) {
                                super.onError(p0)
                                AppLogger.log("${getClassTag()} --> onError() --> topNative --> p0 = $p0")
                                // A failure keeps the current ad on screen and retries with the
                                // next, larger backoff.
                                postAdDelayed(true)
                            }

                            override fun onLoad() {
                                super.onLoad()

                                bottomAdManager?.showNativeAd(
                                    binding?.bottomAdContainer,
                                    true,
                                    false
                                )
                                // 延迟 300ms 后切换到底部广告位，并销毁顶部广告
                                mainHandler.postDelayed({
                                    binding?.topAdContainer?.visibility = GONE
                                    binding?.bottomAdContainer?.visibility = VISIBLE
                                    topAdManager?.destroy()
                                    topAdManager = null
                                }, 300)

                                // Posted right away, so the next load's timer runs alongside the
                                // 300 ms swap. Passing no flag resets the backoff to the base
                                // interval.
                                postAdDelayed()
                            }
                        },
                        com.transsion.wrapperad.strategy.AdExtraProvider.getExtras(adGenre)
                    )
                }
            }
        }
    }

    private fun loadTopAd() {
        AppLogger.log("${getClassTag()} --> loadTopAd()")
        if (null == topAdManager) {
            topAdManager = WrapperNativeManager()
        }
        val context = context
        if (context is androidx.appcompat.app.AppCompatActivity) {
            // The load runs in the activity's lifecycleScope, so it is tied to the activity rather
            // than to this view's attachment.
            context.lifecycleScope.launch {
                topAdManager?.let {
                    it.loadNativeAd(
                        "StreamingMediaContentScene",
                        object : WrapperAdListener() {
                            override fun onError(p0: TAdErrorCode?) {
                                super.onError(p0)
                                AppLogger.log("${getClassTag()} --> onError() --> topNative --> p0 = $p0")
                                postAdDelayed(true)
                            }

                            override fun onLoad() {
                                super.onLoad()

                                topAdManager?.showNativeAd(
                                    binding?.topAdContainer,
                                    true,
                                    false
                                )
                                // 延迟 300ms 后切换到顶部广告位，并销毁底部广告
                                mainHandler.postDelayed({
                                    binding?.topAdContainer?.visibility = VISIBLE
                                    binding?.bottomAdContainer?.visibility = GONE
                                    bottomAdManager?.destroy()
                                    bottomAdManager = null
                                }, 300)

                                postAdDelayed()
                            }
                        },
                        com.transsion.wrapperad.strategy.AdExtraProvider.getExtras(adGenre)
                    )
                }
            }
        }
    }

    private fun postAdDelayed(autoFailRetry: Boolean = false) {
        mainHandler.postDelayed(postAdRunnable, computeRetryDelay(autoFailRetry))
    }

    /**
     * Stored as a single lambda that every reload timer posts.
     */
    private val postAdRunnable: () -> Unit = {
        loadNextAd()
    }

    /**
     * Public entry for one rotation step. A view that is not visible is polled again at the base
     * interval instead of loading.
     */
    fun loadNextAd() {
        if (!MeasureManager.isViewVisible(this)) {
            // 两个广告都不可见，不加载广告了
            AppLogger.log("${getClassTag()} --> loadNextAd() --> \u4e24\u4e2a\u5e7f\u544a\u90fd\u4e0d\u53ef\u89c1\uff0c\u4e0d\u52a0\u8f7d\u5e7f\u544a\u4e86 -- \u5ef6\u8fdf\u89e6\u53d1\u52a0\u8f7d")
            postAdDelayed()
            return
        }

        // A swap always leaves one container VISIBLE and the other GONE. Loading into the hidden
        // one keeps the current ad shown until its replacement is ready.
        if (binding?.topAdContainer?.visibility == View.GONE) {
            // 顶部广告位隐藏时，加载顶部广告
            loadTopAd()
            return
        }

        loadBottomAd()
    }

    /**
     * removeCallbacksAndMessages(null) cancels both pending swaps and pending reloads. Without it,
     * a timer could call loadNextAd on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        topAdManager?.destroy()
        bottomAdManager?.destroy()
        mainHandler.removeCallbacksAndMessages(null)
        AppLogger.log("${getClassTag()} --> onDetachedFromWindow() --> \u6d41\u5a92\u4f53\u8be6\u60c5\u9875\u5e7f\u544a\u4ece\u8fd9\u91cc\u7ed3\u675f")
    }

    /**
     * The genre is passed to AdExtraProvider.getExtras on every later load. Each call also
     * triggers an immediate load.
     */
    fun setAdContext(genre: String?) {
        AppLogger.log("${getClassTag()} --> setAdContext() --> \u5e7f\u544a\u4e0a\u4e0b\u6587 \u52a0\u8f7d\u5e7f\u544a\u7684\u53c2\u6570 --> \u6d41\u5a92\u4f53\u8be6\u60c5\u9875\u5e7f\u544a\u4ece\u8fd9\u91cc\u5f00\u59cb --> genre = $genre")
        adGenre = genre
        loadNextAd()
    }
}

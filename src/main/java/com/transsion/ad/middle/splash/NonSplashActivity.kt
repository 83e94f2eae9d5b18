/*
 * Shows a full-screen splash ad from SplashAdManager as a fitted image or a looping video, with a
 * skip countdown that closes the activity. onCreate finishes at once when no plans exist.
 * Otherwise bindPlans stores the plans and first material and wires click reporting, then
 * showCountDown registers with MeasureManager so visibility callbacks drive play and pause, a
 * single show report and stay-duration reports. onVisibilityChanged and reportStayTime share
 * visibleStartMillis, where a nonzero value marks an open visible span. onDestroy unregisters the
 * listener and releases the manager and player.
 */
package com.transsion.ad.middle.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.transsion.ad.AdLogger
import com.transsion.ad.R
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import com.transsion.ad.monopoly.model.AdMaterialList
import com.transsion.ad.monopoly.model.AdPlans
import com.transsion.ad.monopoly.plan.AdPlanUtil
import com.transsion.ad.strategy.AdClickHandler
import com.transsion.ad.strategy.AdTagHelper
import com.transsion.ad.strategy.MeasureManager
import com.transsion.ad.view.AdTagView
import com.transsion.player.MediaSource
import com.transsion.player.orplayer.ORPlayer as OrPlayer
import com.transsion.player.orplayer.PlayError
import com.transsion.player.orplayer.PlayerListener as PlayerEventListener
import playerconfig.PlayerConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import showlevel.AdShowStatus
import report.AdReporter
import config.SceneConfigProvider
import utils.ClickHelper as ClickFilter

/*
 * 角色： 开屏广告容器Activity
 * 功能： 处理开屏广告的播放、倒计时和资源回收
 */
@Deprecated("")
@SuppressLint("CustomSplashScreen")
class NonSplashActivity : AppCompatActivity(), MeasureManager.VisibilityListener {

    /**
     * Kept so the countdown coroutine can update the label after showCountDown returns.
     */
    private var countDownText: TextView? = null
    /**
     * Stays null until showVideo runs, so the mute toggle, visibility handling and onDestroy all
     * reach it through safe calls.
     */
    private var player: OrPlayer? = null
    private var plans: AdPlans? = null
    private var material: AdMaterialList? = null
    /**
     * Zero means no visible span is open; set on becoming visible and cleared by reportStayTime.
     */
    private var visibleStartMillis: Long = 0
    /**
     * Ensures the show report and recordShowTimes happen once per activity instance, however often
     * visibility toggles.
     */
    private var adShowReported = false
    private var showVolumeIcon: Boolean = true
    /**
     * Starts muted; shared by player setup and the volume icon so both show the same state.
     */
    private var muted: Boolean = true

    private fun getClassTag(): String {
        return NonSplashActivity::class.java.simpleName
    }

    private fun getSceneId(): String? {
        val launchIntent = intent ?: return null
        return launchIntent.getStringExtra("scene_id")
    }

    /**
     * Returns 0 when the "app_layout" extra is absent; 0 is not a valid layout id, so inflation
     * fails and inflateMovieBox swallows the error.
     */
    fun getLayoutRes(): Int {
        val launchIntent = intent ?: return 0
        return launchIntent.getIntExtra("app_layout", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_non_splash)
        // With no plans, nothing is shown and the activity closes.
        val plans = SplashAdManager.obtainPlans()
        if (plans != null) {
            bindPlans(plans)
            // bindPlans runs first because visibility callbacks, which start once showCountDown
            // registers, read plans and material.
            showCountDown()
            inflateMovieBox()
        } else {
            finish()
        }
    }

    fun recordShowTimes() {
        NonAdShowedTimesManager.onAdShowed(plans)
    }

    fun bindPlans(plans: AdPlans) {
        this.plans = plans
        // Only the first material is shown; a null list leaves material null, which sends
        // bindPlans to showVideo.
        material = plans.adMaterialList?.get(0)
        val container: FrameLayout? = findViewById<FrameLayout>(R.id.container)
        if (container != null) {
            container.setOnClickListener { view ->
                if (!ClickFilter.isFastClick(view.id, 500L)) {
                    AdReporter.reportClick(
                        sceneId = getSceneId(),
                        planId = plans.id,
                        adType = 102,
                        materialId = material?.id,
                        adSource = 5,
                        showLevel = AdShowStatus.INSTANCE.isAdShowLevel(this.plans),
                        planLevel = AdPlanUtil.getPlanLevel(this.plans)
                    )
                    AdClickHandler.handleClick(
                        material?.deeplink,
                        material?.h5Link,
                        this.plans
                    )
                    finish()
                }
            }
        }
        val adIcon: AdTagView? = findViewById<AdTagView>(R.id.adIcon)
        if (adIcon != null) {
            AdTagHelper.bind(adIcon)
        }
        // Any other type, including a null material, is played as video.
        if (material?.type == "TextAdMaterial") {
            showImage()
        } else {
            showVideo()
        }
    }

    private fun showVideo() {
        val container: FrameLayout? = findViewById<FrameLayout>(R.id.container)
        if (container != null) {
            // Clears the container before adding the new content so repeated calls do not stack
            // views.
            container.removeAllViews()
            val textureView: TextureView = TextureView(container.context)
            container.addView(textureView)
            if (showVolumeIcon) {
                val volumeIcon: ImageView = ImageView(container.context)
                updateVolumeIcon(volumeIcon)
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(20f)
                )
                params.gravity = Gravity.TOP or Gravity.END
                params.topMargin = SizeUtils.dp2px(10f)
                params.marginEnd = SizeUtils.dp2px(10f)
                // Flips the shared flag, applies it to the player and redraws the icon so sound
                // and icon stay in step.
                volumeIcon.setOnClickListener {
                    AdLogger.log(container::class.java.simpleName + " --> playVideo() --> 点击了音频按钮")
                    muted = !muted
                    player?.setMute(muted)
                    updateVolumeIcon(volumeIcon)
                }
                container.addView(volumeIcon, params)
            }
            // Cache and preload are turned off for this player.
            val newPlayer: OrPlayer = OrPlayer.Builder(container.context).setConfig(PlayerConfig(
                enableCache = false,
                enablePreload = false
            )).build()
            newPlayer.setMute(muted)
            newPlayer.setTextureView(textureView)
            container.setBackgroundColor(ContextCompat.getColor(container.context, R.color.ad_bg_01))
            newPlayer.setLooping(true)
            // The listener is attached before prepare so its onPrepare can start playback.
            newPlayer.setPlayerListener(PlayerListener(newPlayer))
            player = newPlayer
            
            // A local path is preferred; with an empty path the URL is used, and a null URL
            // becomes an empty string.
            if (TextUtils.isEmpty(material?.video?.path)) {
                player?.setDataSource(MediaSource(material?.video?.url ?: "", material?.video?.url ?: ""))
            } else {
                player?.setDataSource(MediaSource(material?.video?.path ?: "", material?.video?.path ?: ""))
            }
            player?.prepare()
        }
    }

    /**
     * Starts playback as soon as preparation finishes; errors are only logged, with no switch to
     * an image.
     */
    private class PlayerListener internal constructor(private val player: OrPlayer) : PlayerEventListener {
        override fun onPrepare(mediaSource: MediaSource?) {
            super.onPrepare(mediaSource)
            player.play()
        }

        override fun onPlayError(errorInfo: PlayError, mediaSource: MediaSource?) {
            super.onPlayError(errorInfo, mediaSource)
            AdLogger.log(PlayerListener::class.java.simpleName + " --> playVideo() --> onPlayError() --> errorInfo = " + errorInfo)
        }
    }

    fun updateVolumeIcon(volumeIcon: ImageView) {
        if (muted) {
            volumeIcon.setImageResource(R.mipmap.ad_volumeoff)
        } else {
            volumeIcon.setImageResource(R.mipmap.ad_volumeon)
        }
    }

    private fun showImage() {
        val container: FrameLayout? = findViewById<FrameLayout>(R.id.container)
        if (container != null) {
            container.removeAllViews()
            val imageView: ImageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // Same path-over-URL preference as the video; FIT_CENTER keeps the image's aspect
            // ratio inside the container.
            if (TextUtils.isEmpty(material?.image?.path)) {
                Glide.with(container.context).load(material?.image?.url).into(imageView)
            } else {
                Glide.with(container.context)
                    .load(material?.image?.path)
                    .into(imageView)
            }
            container.addView(imageView)
        }
    }

    fun inflateMovieBox() {
        // Any Throwable from finding or inflating the box is ignored so the ad itself still shows.
        try {
            val container: FrameLayout? = findViewById<FrameLayout>(R.id.movieBoxLayout)
            if (container != null) {
                container.removeAllViews()
                container.addView(
                    LayoutInflater.from(this)
                        .inflate(getLayoutRes(), container, false)
                )
            }
        } catch (e: Throwable) {
            // Inflation failures are ignored
        }
    }

    @SuppressLint("StringFormatMatches")
    fun showCountDown() {
        // Registering here starts the visibility callbacks that handle play, pause and reporting.
        MeasureManager.addListener(this)
        val json = SceneConfigProvider.getSceneConfig(getSceneId())
        // With the default of 5, the label shows 5, then 4, 3, 2, 1 and 0 one second apart, and
        // the activity finishes after five seconds.
        val countDown = json?.get("countDown")?.asInt ?: 5
        val countDownText = findViewById<TextView>(R.id.tvCountDown)
        countDownText.visibility = View.VISIBLE
        countDownText.text = String.format(getString(R.string.skip_ad, countDown))
        // Tapping the label skips the rest of the countdown.
        countDownText.setOnClickListener {
            finish()
        }
        this.countDownText = countDownText
        // Runs in lifecycleScope, so it is cancelled on destroy and cannot call finish afterwards.
        lifecycleScope.launch {
            repeat(countDown) { second ->
                delay(1000)
                this@NonSplashActivity.countDownText?.text =
                    String.format(getString(R.string.skip_ad), countDown - 1 - second)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering first stops visibility callbacks from touching the player while it is
        // released.
        MeasureManager.removeListener(this)
        SplashAdManager.release()
        player?.release()
        AdLogger.log(getClassTag() + " --> onDestroy() --> 开屏广告关闭 -- 资源回收")
    }

    override fun onPause() {
        super.onPause()
        // Closes any open visible span; because reportStayTime resets the start, a later invisible
        // callback does not report it again.
        reportStayTime()
    }

    /**
     * The ad container is the view MeasureManager checks for visibility.
     */
    override fun getVisibilityView(): View? {
        return findViewById<View?>(R.id.container)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // Set only when no span is open, so repeated visible callbacks keep the earliest
            // start.
            if (visibleStartMillis == 0L) {
                visibleStartMillis = System.currentTimeMillis()
            }
            // Resumes a player paused by an earlier invisible callback.
            player?.let { 
                if (!it.isPlaying()) {
                    it.play()
                }
            }
            if (!adShowReported) {
                adShowReported = true
                AdReporter.reportShow(
                    sceneId = getSceneId(),
                    planId = plans?.id,
                    adType = 102,
                    materialId = material?.id,
                    adSource = 5,
                    showLevel = AdShowStatus.INSTANCE.isAdShowLevel(plans),
                    planLevel = AdPlanUtil.getPlanLevel(plans)
                )
                AdLogger.log(NonSplashActivity::class.java.simpleName + " --> 开屏广告展示 --> isAdShowLevel = " + AdShowStatus.INSTANCE.isAdShowLevel(plans))
                recordShowTimes()
            }
        } else {
            // Pauses playback and reports the span that just ended.
            player?.pause()
            reportStayTime()
        }
    }

    private fun reportStayTime() {
        // The duration is now minus the start; visible at 10000 ms and hidden at 13500 ms reports
        // 3500, then the start resets to 0.
        if (visibleStartMillis > 0L) {
            AdReporter.reportDuration(
                sceneId = getSceneId(),
                planId = plans?.id,
                duration = System.currentTimeMillis() - visibleStartMillis,
                materialId = material?.id,
                adSource = 5,
                showLevel = AdShowStatus.INSTANCE.isAdShowLevel(plans)
            )
            visibleStartMillis = 0L
        }
    }
}

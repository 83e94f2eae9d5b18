/*
 * Shows one native ad from an AdPlans object inside this FrameLayout and reports its clicks, show
 * and viewing time. bindNativeView takes or inflates the binder's layout. bindAdContent then fills
 * title, description, icon and call-to-action from the first material, and passes the media
 * container to bindImage or bindVideo depending on the material type. After binding, the view
 * registers with MeasureManager, whose visibility callbacks drive resumePlayback and pausePlayback
 * to start and stop the shared player and time each visible stretch. enableBgBlur must come before
 * bindNativeView, since the flag is read only while binding; destroy tears down views, player and
 * registration.
 */
package com.transsion.ad.middle.nativead

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import playerconfig.PlayerConfig

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.tornetra.mediation.ad.ViewBinder
import com.transsion.ad.AdLogger
import com.transsion.ad.R
import com.transsion.ad.middle.WrapperAdListener
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager
import com.transsion.ad.monopoly.model.AdMaterialList
import com.transsion.ad.monopoly.model.AdPlans
import com.transsion.ad.monopoly.plan.AdPlanUtil
import com.transsion.ad.strategy.AdClickHandler
import com.transsion.ad.strategy.MeasureManager
import com.transsion.player.MediaSource
import com.transsion.player.orplayer.PlayError
import com.transsion.player.orplayer.PlayerListener
import com.transsion.player.orplayer.ORPlayer

import imageblur.BlurBitmapTransformation

import adstatus.AdShowStatus
import adreport.AdReporter

/**
 * The view is its own VisibilityListener: it hands MeasureManager itself as the measured view and
 * 10.0 as the threshold. Visibility changes reported back then decide when video plays and when
 * display time is counted.
 */
@Deprecated("BuyOutNativeView is deprecated")
class BuyOutNativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), MeasureManager.VisibilityListener {
    /**
     * Set on every bind call, even when the ad data is missing, and included in each report and
     * log.
     */
    private var sceneId: String? = null
    /**
     * Set by bindAdContent; the source of the ad id, experiment data and final-show status for all
     * reports.
     */
    private var adPlans: AdPlans? = null
    /**
     * The first entry of the plan's material list, or null when that list is null or empty; its
     * type picks image or video.
     */
    private var materialList: AdMaterialList? = null
    /**
     * Only bindVideo creates a player; for image ads it stays null and the pause, play and mute
     * calls do nothing.
     */
    private var player: ORPlayer? = null
    /**
     * Null or false means no blurred backdrop; read only inside bindImage.
     */
    private var blurBackground: Boolean? = null
    private var callback: WrapperAdListener? = null

    /**
     * Zero means no visible stretch is being timed. resumePlayback sets it only from zero, so
     * repeated visible callbacks keep the first start. reportPlayDuration sends the elapsed time
     * and resets it, e.g. visible at 1000 ms and hidden at 4500 ms reports 3500.
     */
    private var showStartTime: Long = 0 // 播放开始时间
    /**
     * Never reset, so the show event and show record go out at most once per view instance, even
     * across rebinds.
     */
    private var showReported = false // 是否已上报展示事件
    /**
     * Starting mute state for a new player and the volume icon; bindNativeView overwrites it and
     * toggleMute flips it.
     */
    private var muted = true
    private var showVolumeButton = true

    private val classTag: String
        get() = BuyOutNativeView::class.java.simpleName

    /**
     * 广告点击
     */
    private fun reportClick() {
        // Navigation runs before reporting, using the bound material's deeplink and H5 link; a
        // click before binding passes nulls.
        AdClickHandler.handleClick(
            materialList?.deeplink,
            materialList?.h5Link,
            adPlans
        )

        AdLogger.i(javaClass.simpleName + " --> 广告点击了 --> sceneId = " + sceneId + " --> isAdShowFinal = " + AdShowStatus.isAdShowFinal(adPlans), false)

        // Uses the same ad type and source values as the show report, so the two events line up.
        AdReporter.reportClick(
            sceneId = sceneId, adId = adPlans?.id, adType = 102, materialId = materialList?.id, adSource = 2,
            isAdShowFinal = AdShowStatus.isAdShowFinal(adPlans),
            dia_roadmap = AdPlanUtil.getAdExperiment(adPlans)
        )

        // The listener hears about the click only after it has been reported; destroy clears it.
        callback?.onClicked(102)
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        player?.pause()
        // Pausing closes the current timed stretch, so each visible period is reported as its own
        // duration.
        reportPlayDuration()
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        if (showStartTime == 0L) {
            showStartTime = System.currentTimeMillis()
        }

        // For image ads the player is null, so only the timing and the show reporting below take
        // effect.
        if (player != null && player?.isPlaying == false) {
            player?.play()
        }

        // The first visible callback counts as the ad show: it is reported, logged and added to
        // NonAdShowedTimesManager once.
        if (!showReported) {
            showReported = true
            AdReporter.reportShow(
                sceneId = sceneId, adId = adPlans?.id, adType = 102, materialId = materialList?.id, adSource = 2,
                isAdShowFinal = AdShowStatus.isAdShowFinal(adPlans),
                dia_roadmap = AdPlanUtil.getAdExperiment(adPlans)
            )
            AdLogger.i(
                javaClass.simpleName + " --> 广告展示 --> sceneId = " + sceneId + " --> isAdShowFinal = " + AdShowStatus.isAdShowFinal(adPlans),
                false
            )
            recordAdShown()
        }
    }

    /**
     * 上报播放时长
     */
    private fun reportPlayDuration() {
        // Guards against double reporting, e.g. destroy right after a pause finds zero and sends
        // nothing.
        if (showStartTime > 0) {
            AdReporter.reportVideoPlayTime(
                sceneId = sceneId,
                adId = adPlans?.id,
                duration = (System.currentTimeMillis() - showStartTime), materialId = materialList?.id,
                adSource = 2, isAdShowFinal = AdShowStatus.isAdShowFinal(adPlans)
            )
            showStartTime = 0
        }
    }


    /**
     * 记录广告展示
     */
    private fun recordAdShown() {
        NonAdShowedTimesManager.addShowRecord(adPlans)
    }

    /**
     * Mute and volume-button options are stored before the null check, so any later bindVideo uses
     * them. With a null plan or binder, nothing is added and the view is not registered. A layout
     * supplied by the binder is used as is; otherwise layoutId is inflated unattached, so addView
     * attaches it exactly once.
     */
    fun bindNativeView(sceneId: String?, ap: AdPlans?, binder: ViewBinder?,muted: kotlin.Boolean = true, showVolumeButton:kotlin.Boolean = true) {
        this.muted = muted
        this.showVolumeButton = showVolumeButton
        this.sceneId = sceneId
        if (ap == null || binder == null) {
            return
        }
        var view = binder.layout
        if (view == null) {
            view = LayoutInflater.from(context).inflate(binder.layoutId, this, false)
        }
        // Content is bound before the view is added and registered, so the first visibility
        // callback already sees adPlans and any player.
        bindAdContent(view, ap, binder)
        addView(view)
        MeasureManager.register(this)
    }

    fun destroy() {
        AdLogger.i(
            classTag + " --> destroy() --> sceneId = " + sceneId + " --> isAdShowFinal = " + AdShowStatus.isAdShowFinal(
                adPlans
            ),
            false
        )
        // Views go first, then the player is released and MeasureManager stops calling back. The
        // last visible stretch is still reported because reportPlayDuration needs only the
        // timestamp and ids.
        removeAllViews()
        player?.release()
        MeasureManager.unregister(this)
        callback = null

        reportPlayDuration()
    }

    fun enableBgBlur(blur: Boolean?) {
        blurBackground = blur
    }

    fun setCallback(callback: WrapperAdListener?) {
        this.callback = callback
    }

    /**
     * The root view and the call-to-action both lead to the same click report.
     */
    private fun onRootClick(owner: BuyOutNativeView, v: View) {
        owner.reportClick()
    }

    private fun onCallToActionClick(owner: BuyOutNativeView, v: View?) {
        owner.reportClick()
    }

    /**
     * Returns without binding anything when the context is an Activity that is already destroyed;
     * a non-Activity context skips that check. Each findViewById lookup tolerates an id that is
     * absent from the layout by leaving that slot untouched.
     */
    fun bindAdContent(view: View?, adPlans: AdPlans, binder: ViewBinder) {
        val context = getContext()
        val activity = context as? Activity
        if (activity != null && activity.isDestroyed) {
            AdLogger.i(javaClass.simpleName + " --> 当前Activity销毁，广告就不需要展示了", false)

            return
        }
        val materialList = adPlans.adMaterialList
        // Only the first material is used, and an empty list leaves it null.
        val adMaterialList = materialList?.firstOrNull()
        this.materialList = adMaterialList
        this.adPlans = adPlans

        if (view != null) {
            var titleView: TextView? = view.findViewById(binder.titleId)
            titleView?.text = adMaterialList?.title
        }

        if (view != null) {
            var descView: TextView? = view.findViewById(binder.descriptionId)
            descView?.text = adMaterialList?.desc
        }

        if (view != null) {
            view.setOnClickListener { v -> onRootClick(this, v) }
        }

        if (view != null) {
            var callToActionView: TextView? = view.findViewById(binder.callToActionId)
            if (callToActionView != null) {
                // An empty or null button text is replaced by "GO" and written back into the
                // material itself, so later reads see the default.
                if (TextUtils.isEmpty(adMaterialList?.buttonText)) {
                    adMaterialList?.buttonText = "GO"
                }
                callToActionView.text = adMaterialList?.buttonText
                callToActionView.setOnClickListener { v -> onCallToActionClick(this, v) }
            }
        }

        if (view != null) {
            var iconContainer: FrameLayout? = view.findViewById(binder.iconId)
            if (iconContainer != null) {
                // Clearing first makes a rebind replace the icon instead of stacking a second one.
                iconContainer.removeAllViews()
                iconContainer.visibility = View.VISIBLE
                val iconImageView = ImageView(iconContainer.context)
                iconImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // A local avatar path is preferred; the avatar URL is loaded only when the path is
                // empty.
                if (TextUtils.isEmpty(adPlans.advertiserAvatarPath)) Glide.with(iconContainer.context)
                    .load(adPlans.advertiserAvatar).fitCenter().into(
                        iconImageView
                    ) else {
                    Glide.with(iconContainer.context)
                        .load(adPlans.advertiserAvatarPath).fitCenter().into(iconImageView)
                }
                iconContainer.addView(iconImageView)
            }
        }

        // Any other type, including a null material, goes to the video path, which then plays an
        // empty source.
        if (this.materialList?.type == "TextAdMaterial") {
            bindImage(view, binder, this.materialList)
        } else {
            bindVideo(view, binder, this.materialList)
        }
    }


    fun bindImage(view: View?, binder: ViewBinder, materialList: AdMaterialList?) {
        if (view != null) {
            var mediaContainer: FrameLayout? = view.findViewById(binder.mediaId)
            if (mediaContainer != null) {
                mediaContainer.removeAllViews()

                // A local path wins over the remote URL, the same rule used for the icon and the
                // video.
                var mediaUrl: String? = materialList?.image?.path
                mediaUrl = if (TextUtils.isEmpty(mediaUrl)) {
                    materialList?.image?.url
                } else {
                    materialList?.image?.path
                }

                // The blurred copy is added first so it sits beneath the sharp FIT_CENTER image
                // and, with CENTER_CROP, fills the empty bands around it.
                if (blurBackground == true) {
                    val backView = ImageView(mediaContainer.context)
                    backView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val radius = 25
                    Glide.with(mediaContainer.context).load(mediaUrl)
                        .transform(BlurBitmapTransformation(radius)).into(backView)
                    mediaContainer.addView(backView)
                }

                val imageView = ImageView(mediaContainer.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(mediaContainer.context).load(mediaUrl).into(imageView)
                mediaContainer.addView(imageView)
            }
        }
    }

    fun bindVideo(view: View?, binder: ViewBinder, materialList: AdMaterialList?) {
        if (view != null) {
            var mediaContainer: FrameLayout? = view.findViewById(binder.mediaId)
            if (mediaContainer != null) {
                mediaContainer.removeAllViews()
                // The texture is added before the volume button so the button draws on top of the
                // video.
                val textureView = TextureView(mediaContainer.context)
                mediaContainer.addView(textureView)

                if (showVolumeButton) {
                    val volumeImage = ImageView(mediaContainer.context)
                    volumeImage.tag = "adVolumeImage"
                    setVolumeImage(volumeImage)
                    val layoutParams = FrameLayout.LayoutParams(
                        SizeUtils.dp2px(24.0f),
                        SizeUtils.dp2px(24.0f)
                    )
                    // Puts the 24 dp button in the top end corner with 8 dp margins on both sides.
                    layoutParams.gravity = Gravity.TOP or Gravity.END
                    layoutParams.topMargin = SizeUtils.dp2px(8.0f)
                    layoutParams.setMarginEnd(SizeUtils.dp2px(8.0f))
                    volumeImage.setOnClickListener {
                        toggleMute(mediaContainer, this, volumeImage, it)
                    }
                    mediaContainer.addView(volumeImage, layoutParams)
                }

                val videoContext = mediaContainer.getContext()
                // With cache and autoPlay off, playback begins only through play(), from onPrepare
                // or resumePlayback.
                val player = ORPlayer.Builder(videoContext)
                    .config(
                        PlayerConfig(enableCache = false, autoPlay = false)
                    )
                    .build()

                player.setMute(muted)
                player.setTextureView(textureView)
                // Looping keeps the video running while the ad is visible; only a visibility
                // change pauses it.
                player.setLooping(true)
                player.setPlayerListener(object : PlayerListener {

                    override fun onPrepare(source: MediaSource?) {
                        super.onPrepare(source)
                        // With autoPlay off, playback starts here once preparing finishes, if the
                        // view is visible; otherwise the next visible callback starts it.
                        if (showStartTime > 0L) player.play()
                    }

                    override fun onPlayError(errorInfo: PlayError, source: MediaSource?) {
                        super.onPlayError(errorInfo, source)
                        AdLogger.i(
                            javaClass.simpleName + " --> playVideo() --> onPlayError() --> errorInfo = " + errorInfo + " -- sceneId = " + sceneId,
                            false
                        )
                    }
                })

                // The field holds this player so that pause, resume, mute and destroy act on it; an
                // earlier one is released first.
                this@BuyOutNativeView.player?.release()
                this@BuyOutNativeView.player = player
                val videoPath = materialList?.video?.path
                // Uses the same path-over-URL choice; with no video data, the source is an empty
                // string.
                if (TextUtils.isEmpty(videoPath)) {
                    val url: String = materialList?.video?.url ?: ""
                    player.setDataSource(MediaSource(url, url))
                } else {
                    val url: String = materialList?.video?.path ?: ""
                    player.setDataSource(MediaSource(url, url))
                }
                player.prepare()
            }
        }
    }

    // region 音量控制
    private fun setVolumeImage(volumeImage: ImageView?) {
        // Reads the current muted field, so toggleMute must flip it before calling this.
        if (muted) {
            volumeImage?.setImageResource(R.mipmap.ad_volumeoff)
        } else {
            volumeImage?.setImageResource(R.mipmap.ad_volumeon)
        }
    }

    private fun toggleMute(mediaContainer: FrameLayout?, owner: BuyOutNativeView, volumeImage: ImageView?, v: View?) {
        AdLogger.i(mediaContainer?.javaClass?.simpleName + " --> playVideo() --> 点击了音频按钮", false)
        // The flag lives on the owner, which bindVideo always passes as this view, and the current
        // player is updated so the sound matches the icon.
        owner.muted = !owner.muted
        player?.setMute(owner.muted)
        setVolumeImage(volumeImage)
    }
    // endregion

    // region 实现 VisibilityListener 接口
    override fun onVisibilityChanged(isVisible: kotlin.Boolean) {
        if (isVisible) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * MeasureManager measures this whole FrameLayout, not just the media container.
     */
    override val visibilityView: View
        get() = this

    override val visibilityThreshold: kotlin.Double
        get() = 10.0
    // endregion
}

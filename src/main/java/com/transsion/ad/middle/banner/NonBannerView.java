/*
 * Shows one self-served ad material in a frame, either as a Glide-loaded image or as a muted,
 * looping video, and reports its click, its first exposure and its visible play time. loadAd
 * stores the scene, plans and listener, picks the first material, builds the content through
 * inflateAdView and then hands this view to the listener. MeasureManager visibility callbacks
 * drive the rest: becoming visible opens a timing span, resumes the player and, the first time
 * only, reports the show and counts it; becoming hidden pauses and reports the span. destroy
 * removes the content, releases the player and is the only place that unregisters from
 * MeasureManager.
 */
package com.transsion.ad.middle.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.transsion.ad.AdLogger;
import com.transsion.ad.R;
import com.transsion.ad.middle.WrapperAdListener;
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager;
import com.transsion.ad.monopoly.model.AdMaterialList;
import com.transsion.ad.monopoly.model.AdPlans;
import com.transsion.ad.monopoly.model.MbAdImage;
import com.transsion.ad.monopoly.model.MbAdVideo;
import com.transsion.ad.monopoly.plan.AdPlanUtil;
import com.transsion.ad.strategy.AdClickHandler;
import com.transsion.ad.strategy.AdTagHelper;
import com.transsion.ad.strategy.MeasureManager;
import com.transsion.ad.view.AdTagView;
import com.transsion.player.MediaSource;
import com.transsion.player.enum_.ScaleMode;
import com.transsion.player.orplayer.OrPlayer;
import com.transsion.player.orplayer.PlayError;
import com.transsion.player.orplayer.PlayerListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import playerconfig.PlayerConfig;
import report.AdReporter;
import showlevel.AdShowStatus;
import tracks.TracksInfo;

/**
 * View for a single ad slot; its public fields are the state shared by loadAd, the click and mute
 * handlers, the visibility callbacks and destroy.
 */
@kotlin.Deprecated(message = "")
public final class NonBannerView extends FrameLayout implements MeasureManager.VisibilityListener {

    public NonBannerView(Context context) {
        this(context, null);
    }

    public NonBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NonBannerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Scene identifier used in every report and log line; it stays empty until loadAd sets it.
     */
    public String sceneId = "";

    /**
     * Current video player created by setupVideoPlayer; it stays null for image ads, so the mute,
     * visibility and destroy paths check it before each use.
     */
    public OrPlayer player;

    public boolean showMuteButton;

    /**
     * Plans from loadAd, passed on to click handling, show-level checks, report extras and the
     * shown-times counter.
     */
    public AdPlans plans;

    /**
     * Material being rendered, taken as element 0 of the plans' list; when the plans or the list
     * is null or empty, loadAd leaves it as it was (null on a fresh view) and inflateAdView then
     * takes the video branch.
     */
    public AdMaterialList material;

    public WrapperAdListener listener;

    /**
     * Start in milliseconds of the currently open visible span; 0 means no span is open.
     */
    public long playStartTime;

    /**
     * Set on the first visible callback and never cleared here, so the show report and the
     * shown-times increment happen at most once per view instance.
     */
    public boolean exposed;

    /**
     * Fields are assigned before inflateAdView because it reads material to choose image or video
     * and showMuteButton to show the mute icon; the listener is told the view is ready
     * synchronously, while the image or video may still be loading.
     */
    public final void loadAd(String sceneId, AdPlans plans, WrapperAdListener listener, boolean showMuteButton) {
        Intrinsics.checkNotNullParameter(sceneId, "sceneId");
        this.sceneId = sceneId;
        this.plans = plans;
        this.listener = listener;
        this.showMuteButton = showMuteButton;

        if (this.plans != null) {
            List<AdMaterialList> materialList = this.plans.getAdMaterialList();
            if (materialList != null) {
                boolean isEmpty = materialList.isEmpty();
                if (!isEmpty) {
                    AdPlans adPlans = this.plans;
                    List<AdMaterialList> adMaterialList;
                    // Only element 0 is used; with three materials in the list, the other two are
                    // ignored.
                    this.material = (adPlans == null || (adMaterialList = adPlans.getAdMaterialList()) == null) ? null : adMaterialList.get(0);
                }
            }
        }
        AdLogger.log$default(AdLogger.INSTANCE, getClassTag() + " --> loadAd() --> sceneId = " + sceneId, false, 2, null);
        inflateAdView();
        WrapperAdListener wrapperAdListener = this.listener;
        if (wrapperAdListener != null) {
            wrapperAdListener.onBannerViewReady(this);
        }
    }

    private final String getClassTag() {
        String simpleName = NonBannerView.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    /**
     * Rebuilds the content on each call: registers with MeasureManager, inflates the layout
     * detached, wires the click and mute handlers, fills the media container, then swaps the
     * result in as this frame's only child.
     */
    public final void inflateAdView() {
        MeasureManager.INSTANCE.register(this);
        // Inflated with the application context from Utils.getApp() and attachToRoot false, so it
        // takes layout params from this frame but is only added after removeAllViews below.
        View adView = LayoutInflater.from(Utils.getApp()).inflate(R.layout.non_banner_view_root_layout, this, false);
        if (adView != null) {
            // The whole inflated root is the click target; see onAdClicked$lambda$0.
            adView.setOnClickListener(view -> NonBannerView.onAdClicked$lambda$0(this, view));
        }
        AdMaterialList adMaterialList = material;
        // Only the exact type "TextAdMaterial" selects setupImageAd; any other type, or a null
        // material, selects setupVideoPlayer. Example: a material of that type with an image URL
        // gets an ImageView filled by Glide, anything else gets a TextureView and a new player.
        boolean isTextAd = Intrinsics.areEqual(adMaterialList != null ? adMaterialList.getType() : null, "TextAdMaterial");
        if (isTextAd) {
            setupImageAd(adView, material);
        } else {
            setupVideoPlayer(adView, material);
        }
        if (adView != null) {
            AppCompatImageView viewById = (AppCompatImageView) adView.findViewById(R.id.mute);
            if (viewById != null) {
                // When showMuteButton is false the icon is hidden, and the player keeps the muted
                // state set in setupVideoPlayer.
                viewById.setVisibility(showMuteButton ? View.VISIBLE : View.GONE);
                viewById.setOnClickListener(view -> NonBannerView.onMuteClicked$lambda$1(this, viewById, view));
            }
        }
        // Clears earlier content so repeated inflation leaves exactly one child.
        removeAllViews();
        addView(adView);
        if (adView != null) {
            AdTagView viewById2 = (AdTagView) adView.findViewById(R.id.adIcon);
            if (viewById2 != null) {
                AdTagHelper.INSTANCE.bindAdTag(viewById2);
            }
        }
    }

    /**
     * Hands the deeplink, the web link and the plans to AdClickHandler, then reports the click
     * with the same scene, plan id and material id that the show report uses; a null material or
     * null plans become null arguments rather than errors.
     */
    public static final void onAdClicked$lambda$0(NonBannerView owner, View it) {
        AdClickHandler.INSTANCE.handleClick(
                owner.material != null ? owner.material.getDeeplink() : null,
                owner.material != null ? owner.material.getH5Link() : null,
                owner.plans
        );

        AdReporter.reportClick$default(AdReporter.INSTANCE, null, owner.sceneId,
                owner.plans != null ? owner.plans.getId() : null,
                102,
                owner.material != null ? owner.material.getId() : null,
                1,
                AdShowStatus.ShowStatusChecker.isAdShowLevel(owner.plans),
                null,
                AdPlanUtil.INSTANCE.getReportExtra(owner.plans),
                null,
                null,
                null,
                3713, null);
    }

    /**
     * Toggles from the player's current state: muted becomes unmuted with the volume-on icon,
     * anything else becomes muted with the volume-off icon. With no player (an image ad) the else
     * branch still runs, swapping the icon without changing any sound.
     */
    public static final void onMuteClicked$lambda$1(NonBannerView owner, AppCompatImageView muteView, View it) {
        OrPlayer player = owner.player;
        if (player != null && player.isMute()) {
            OrPlayer player2 = owner.player;
            if (player2 != null) {
                player2.setMute(false);
            }
            muteView.setImageResource(R.mipmap.ad_volumeon);
        } else {
            OrPlayer player3 = owner.player;
            if (player3 != null) {
                player3.setMute(true);
            }
            muteView.setImageResource(R.mipmap.ad_volumeoff);
        }
    }

    /**
     * Steps run as: content removed, player released, unregistered, then any open span reported.
     * Because the report comes last, a view destroyed while visible still reports its time, e.g.
     * visible since 10,000 ms and destroyed at 12,000 ms reports 2,000.
     */
    public final void destroy() {
        AdLogger.log$default(AdLogger.INSTANCE, getClassTag() + " --> destroy() --> sceneId = " + sceneId, false, 2, null);
        removeAllViews();
        OrPlayer player = this.player;
        if (player != null) {
            player.release();
        }
        MeasureManager.INSTANCE.unregister(this);
        reportPlayTime();
    }

    /**
     * Reports the length of the open visible span and closes it; with no open span it does
     * nothing, so a hide followed by destroy reports once, not twice. Example: span opened at
     * 10,000 ms and closed at 13,500 ms reports 3,500.
     */
    private final void reportPlayTime() {
        if (playStartTime > 0) {
            long startTime = System.currentTimeMillis();

            AdReporter.reportShowTime$default(AdReporter.INSTANCE, null, sceneId,
                    plans != null ? plans.getId() : null,
                    startTime - playStartTime,
                    material != null ? material.getId() : null,
                    1,
                    AdShowStatus.ShowStatusChecker.isAdShowLevel(plans),
                    1,
                    null
            );
            // Closing the span lets the next visible callback open a new one.
            playStartTime = 0;
        }
    }

    /**
     * Adds one to the shown-times count kept for these plans; called only on the first exposure.
     */
    private final void recordNonAdShowTimes() {
        NonAdShowedTimesManager.INSTANCE.addShowedTimes(this.plans);
    }

    /**
     * Prefers the image's local path and falls back to its URL when the path is null or empty;
     * either is loaded by Glide with center crop into a new ImageView that replaces whatever the
     * container held. Nothing happens when the view or its container is missing.
     */
    public final void setupImageAd(View view, AdMaterialList materialList) {
        if (view != null) {
            FrameLayout flAdContainer = (FrameLayout) view.findViewById(R.id.flAdContainer);
            if (flAdContainer != null) {
                flAdContainer.removeAllViews();
                ImageView adImageView = new ImageView(flAdContainer.getContext());
                adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MbAdImage image;
                String path = (materialList != null && (image = materialList.getImage()) != null) ? image.getPath() : null;
                if (TextUtils.isEmpty(path)) {
                    String url = (materialList != null && (image = materialList.getImage()) != null) ? image.getUrl() : null;
                    Glide.with(flAdContainer.getContext()).load(url).centerCrop().into(adImageView);
                } else {
                    String localPath = (materialList != null && (image = materialList.getImage()) != null) ? image.getPath() : null;
                    Glide.with(flAdContainer.getContext()).load(localPath).centerCrop().into(adImageView);
                }
                flAdContainer.addView(adImageView);
            }
        }
    }

    /**
     * Replaces the container's content with a TextureView and a new player drawing into it, muted,
     * aspect-filled and looping. Playback is not started here: the source is set, prepare is
     * called, and the listener's onPrepare plays once preparation completes, whether or not the
     * view is visible yet.
     */
    public final void setupVideoPlayer(View view, AdMaterialList materialList) {
        MbAdVideo video;
        MbAdVideo video2;
        MbAdVideo video3;
        MbAdVideo video4;
        if (view != null) {
            FrameLayout flAdContainer = (FrameLayout) view.findViewById(R.id.flAdContainer);
            if (flAdContainer != null) {
                flAdContainer.removeAllViews();
                TextureView textureView = new TextureView(flAdContainer.getContext());
                flAdContainer.addView(textureView);
                Context context = flAdContainer.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                OrPlayer build = new OrPlayer.Builder(context)
                        .setConfig(new PlayerConfig(null, false, 0,0,0, 0,0,0, 0L,0,0, false,false,false,false,false,null,
                                94207, null))
                        .build();
                // Stored before the listener is set so the mute toggle, visibility callbacks and
                // destroy all act on this instance. A second call releases the earlier player
                // before replacing the reference.
                if (this.player != null) this.player.release();
                this.player = build;
                build.setMute(true);
                build.setTextureView(textureView);
                build.setScaleMode(ScaleMode.SCALE_ASPECT_FILL);
                // Looping keeps the video replaying, so onCompletion below keeps its default
                // behaviour.
                build.setLooping(true);
                // Each callback forwards to the interface's default implementation; only
                // onPlayError (which logs) and onPrepare (which starts playback) add anything.
                build.setPlayerListener(new PlayerListener() {
                    @Override
                    public void setOnSeekCompleteListener() {
                        PlayerListener.DefaultImpls.setOnSeekCompleteListener(this);
                    }

                    @Override
                    public void onProgress(long progress, MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onProgress(this, progress, mediaSource);
                    }

                    @Override
                    public void onSetDataSource() {
                        PlayerListener.DefaultImpls.onSetDataSource(this);
                    }

                    @Override
                    public void onFocusChange(boolean hasFocus) {
                        PlayerListener.DefaultImpls.onFocusChange(this, hasFocus);
                    }

                    @Override
                    public void onLoopingStart() {
                        PlayerListener.DefaultImpls.onLoopingStart(this);
                    }

                    @Override
                    public void onLoadingProgress(int loadPercent, float speed, MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onLoadingProgress(this, loadPercent, speed, mediaSource);
                    }

                    @Override
                    public void onTracksAudioBitrateChange(int bitrate) {
                        PlayerListener.DefaultImpls.onTracksAudioBitrateChange(this, bitrate);
                    }

                    @Override
                    public void onTracksVideoBitrateChange(int bitrate) {
                        PlayerListener.DefaultImpls.onTracksVideoBitrateChange(this, bitrate);
                    }

                    @Override
                    public void onLoadingEnd(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onLoadingEnd(this, mediaSource);
                    }

                    @Override
                    public void onVideoStart(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onVideoStart(this, mediaSource);
                    }

                    @Override
                    public void onPlayError(PlayError errorInfo, MediaSource mediaSource) {
                        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
                        PlayerListener.DefaultImpls.onPlayError(this, errorInfo, mediaSource);
                        // Errors are only logged; the view keeps its empty texture and the
                        // WrapperAdListener is not told.
                        AdLogger.logE$default(AdLogger.INSTANCE, getClassTag() + " --> playVideo() --> onPlayError() --> errorInfo = " + errorInfo + " -- sceneId = " + sceneId, false, 2, null);
                    }

                    @Override
                    public void onBufferedPosition(long bufferedPosition, MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onBufferedPosition(this, bufferedPosition, mediaSource);
                    }

                    @Override
                    public void onCompletion(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onCompletion(this, mediaSource);
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        PlayerListener.DefaultImpls.onVideoSizeChanged(this, width, height);
                    }

                    @Override
                    public void initPlayer() {
                        PlayerListener.DefaultImpls.initPlayer(this);
                    }

                    @Override
                    public void onMediaItemTransition(String mediaId) {
                        PlayerListener.DefaultImpls.onMediaItemTransition(this, mediaId);
                    }

                    @Override
                    public void onPlayerReset() {
                        PlayerListener.DefaultImpls.onPlayerReset(this);
                    }

                    @Override
                    public void onLoadingBegin(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onLoadingBegin(this, mediaSource);
                    }

                    @Override
                    public void onRenderFirstFrame() {
                        PlayerListener.DefaultImpls.onRenderFirstFrame(this);
                    }

                    @Override
                    public void onAliyunDecodeErrorChangeSoftwareDecoder(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onAliyunDecodeErrorChangeSoftwareDecoder(this, mediaSource);
                    }

                    @Override
                    public void onPlayerRelease(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onPlayerRelease(this, mediaSource);
                    }

                    @Override
                    public void onPrepare(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onPrepare(this, mediaSource);
                        // Plays the player this listener was attached to, through the local build
                        // reference rather than the field.
                        build.play();
                    }

                    @Override
                    public void onTracksChange(TracksInfo trackGroups) {
                        PlayerListener.DefaultImpls.onTracksChange(this, trackGroups);
                    }

                    @Override
                    public void onVideoPause(MediaSource mediaSource) {
                        PlayerListener.DefaultImpls.onVideoPause(this, mediaSource);
                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        PlayerListener.DefaultImpls.onIsPlayingChanged(this, isPlaying);
                    }
                });
                // A non-empty local video path wins; otherwise the URL is used. In both branches
                // null pieces become "", so a material with neither gives a source made of two
                // empty strings.
                if (TextUtils.isEmpty((materialList == null || (video4 = materialList.getVideo()) == null) ? null : video4.getPath())) {
                    OrPlayer player = this.player;
                    if (player != null) {
                        String url;
                        if (materialList == null || (video3 = materialList.getVideo()) == null || (url = video3.getUrl()) == null) {
                            url = "";
                        }
                        String url2;
                        if (materialList == null || (video2 = materialList.getVideo()) == null || (url2 = video2.getUrl()) == null) {
                            url2 = "";
                        }
                        // The same string is passed as both of the first two arguments.
                        player.setDataSource(new MediaSource(
                                url,
                                url2,
                                0,
                                null,
                                null,
                                28,
                                null));
                    }
                } else {
                    OrPlayer player2 = this.player;
                    if (player2 != null) {
                        String path;
                        if (materialList == null || (video = materialList.getVideo()) == null || (path = video.getPath()) == null) {
                            path = "";
                        }
                        String path2;
                        if (materialList == null || (video = materialList.getVideo()) == null || (path2 = video.getPath()) == null) {
                            path2 = "";
                        }
                        player2.setDataSource(new MediaSource(
                                path,
                                path2,
                                0,
                                null,
                                null,
                                28,
                                null));
                    }
                }
                OrPlayer player3 = this.player;
                if (player3 != null) {
                    // prepare runs last, after the listener and source are in place, so onPrepare
                    // finds both set.
                    player3.prepare();
                }
            }
        }
    }

    @Override
    public double getVisibilityThreshold() {
        return MeasureManager.VisibilityListener.VisibilityListenerDefaults.getVisibilityThreshold(this);
    }

    @Override
    public View getVisibilityView() {
        // The whole frame, not only the media container, is the area whose visibility is measured.
        return this;
    }

    /**
     * Example of a sequence: visible, hidden, visible, hidden gives two play-time reports but only
     * one show report and one shown-times increment.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Stops repeated visible callbacks from restarting an open span.
            if (playStartTime == 0) {
                playStartTime = System.currentTimeMillis();
            }

            OrPlayer player = this.player;
            if (player != null) {
                // Resumes a player paused by an earlier hidden callback; before preparation
                // finishes, onPrepare is what starts playback.
                if (!player.isPlaying()) {
                    OrPlayer player2 = this.player;
                    if (player2 != null) {
                        player2.play();
                    }
                }
            }
            if (!exposed) {
                exposed = true;
                AdReporter.reportShow$default(AdReporter.INSTANCE, null, sceneId,
                        plans != null ? plans.getId() : null,
                        102,
                        material != null ? material.getId() : null,
                        1,
                        AdShowStatus.ShowStatusChecker.isAdShowLevel(plans),
                        null,
                        AdPlanUtil.INSTANCE.getReportExtra(plans),
                        null,
                        null,
                        null,
                        3713,
                        null
                );
                AdLogger.log$default(AdLogger.INSTANCE, getClassTag() + " --> Banner 广告展示 --> sceneId = " + sceneId + " --> isAdShowLevel = " + AdShowStatus.ShowStatusChecker.isAdShowLevel(plans), false, 2, null);
                recordNonAdShowTimes();
            }
        } else {
            OrPlayer player = this.player;
            if (player != null) {
                // Pauses the player when hidden; reportPlayTime then closes the span opened above.
                player.pause();
            }
            reportPlayTime();
        }
    }
}

/*
 * Base for a full-screen activity that shows one ad plan passed in its launch intent, as either an
 * image (Glide) or a video (ORPlayer). onCreate inflates the subclass layout and reads the plan
 * and scene id. It then takes the first material and starts either image or video display. A
 * main-thread handler ticks the countdown once a second into updateCountdown. When the countdown
 * runs out or the video completes, closeRequested lets back press finish the activity.
 * MeasureManager visibility callbacks time the visible intervals, resume or pause playback and
 * send a one-time show report. onDestroy releases the player and broadcasts the subclass close
 * intent.
 */
package com.transsion.ad.middle.intercept;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.transsion.ad.AdLogger;
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager;
import com.transsion.ad.monopoly.model.AdMaterialList;
import com.transsion.ad.monopoly.model.AdPlans;
import com.transsion.ad.monopoly.model.MbAdImage;
import com.transsion.ad.monopoly.model.MbAdVideo;
import com.transsion.ad.monopoly.plan.AdPlanUtil;
import com.transsion.ad.strategy.AdClickHandler;
import com.transsion.ad.strategy.MeasureManager;
import com.transsion.player.MediaSource;
import com.transsion.player.orplayer.ORPlayer;
import com.transsion.player.orplayer.PlayError;
import com.transsion.player.orplayer.PlayerListener;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import playerconfig.PlayerConfig;
import playertracks.TracksInfo;
import report.AdReporter;
import showlevel.AdShowStatus;

@kotlin.Deprecated(message = "")
public abstract class BaseInterceptMbAdActivity extends AppCompatActivity implements MeasureManager.VisibilityListener {
    public static final Companion Companion = new Companion(null);
    private AdMaterialList adMaterialList;
    private boolean adShowReported;
    private AdPlans adPlans;
    /**
     * Until true, back press is swallowed, except in play mode 3 where it goes to skipAd. Once
     * true, back press finishes the activity.
     */
    private boolean closeRequested;
    /**
     * The next number to show, not the number shown last. Pausing the ticks keeps it, so resuming
     * shows the same number again.
     */
    private int countdown;
    private ORPlayer player;
    private String sceneId;
    /**
     * Zero means no visible interval is open. It is set on the first visible callback and reset
     * after each duration report.
     */
    private long showStartTime;
    /**
     * Starts true to match the player, which is built muted, so the first toggleSound unmutes.
     */
    private boolean muted = true;
    /**
     * When set, becoming visible no longer resumes a paused video; the show report and timing
     * still run.
     */
    private boolean suppressAutoPlay;
    /**
     * cancelCountdown clears every callback on this handler, so anything else posted here would be
     * dropped with the countdown.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shows the value, then decrements it and reschedules. For 5 seconds, first scheduled at t=0,
     * it shows 5 at t=1s through 0 at t=6s. On that last tick countdown becomes -1, and
     * scheduleCountdown sets closeRequested without posting again.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            BaseInterceptMbAdActivity.this.updateCountdown(BaseInterceptMbAdActivity.this.countdown);
            BaseInterceptMbAdActivity.this.countdown--;
            BaseInterceptMbAdActivity.this.scheduleCountdown();
        }
    };

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Goes through the back dispatcher so the same callback registered in onCreate performs the
     * finish. Setting the flag first makes it finish instead of swallowing the press.
     */
    public final void close() {
        this.closeRequested = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The window is stretched to full size on both axes. A missing plan leaves adPlans null
     * and a missing scene id becomes "". The countdown length is read from the subclass once,
     * here.
     */
    private void initData() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFinishOnTouchOutside(false);
        // Removed again in onDestroy; visibility callbacks drive timing, playback and the show
        // report.
        MeasureManager.INSTANCE.addListener(this);
        AdPlans adPlanParcel;
        // API 33 and later use the typed getParcelableExtra; older releases use the untyped one
        // with a cast. The key is the same on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = getIntent();
            if (intent != null) {
                adPlanParcel = intent.getParcelableExtra("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.AdPlan", AdPlans.class);
            } else {
                adPlanParcel = null;
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                adPlanParcel = (AdPlans) intent.getParcelableExtra("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.AdPlan");
            } else {
                adPlanParcel = null;
            }
        }
        this.adPlans = adPlanParcel;
        Intent intent = getIntent();
        String stringExtra = null;
        if (intent != null) {
            stringExtra = intent.getStringExtra("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.SceneId");
        }
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.sceneId = stringExtra;
        AdLogger.INSTANCE.logInfo(getClass().getSimpleName() + " --> onCreate --> 开始展示广告了 --> mSceneId = " + this.sceneId + " -- mAdPlan = " + this.adPlans, false);
        // Runs before setupViews, so getCountdownSeconds cannot depend on anything that setupViews
        // prepares.
        this.countdown = getCountdownSeconds();
    }

    public abstract void onPlaybackCompleted();

    /**
     * For image material there is no player, so only the duration is reported. The countdown is
     * not cancelled here and keeps running while hidden.
     */
    public final void pausePlayback() {
        ORPlayer it = this.player;
        if (it != null) {
            it.pause();
        }
        reportWatchDuration();
    }

    /**
     * Uses the same scene, plan and material ids and code 102 as the show report. It then passes
     * the material's deeplink and H5 link, either of which may be null, with the plan to the click
     * handler.
     */
    public final void reportClick() {
        AdPlans plan = this.adPlans;
        String planId = plan != null ? plan.getId() : null;
        AdMaterialList material = this.adMaterialList;
        String materialId = material != null ? material.getId() : null;
        AdReporter.INSTANCE.reportClick(null, this.sceneId, planId, 102, materialId, getPlayMode(), AdShowStatus.INSTANCE.isAdShowLevel(this.adPlans), null, AdPlanUtil.INSTANCE.getReportExt(this.adPlans), null, null, null);
        String deeplink = material != null ? material.getDeeplink() : null;
        AdClickHandler.INSTANCE.handleClick(deeplink, material != null ? material.getH5Link() : null, this.adPlans);
    }

    /**
     * Reports only while an interval is open. For example, visible at 10000 ms and hidden at 13500
     * ms reports 3500. Resetting to 0 stops a second hide from reporting again and lets the next
     * onAdVisible start a new interval.
     */
    private void reportWatchDuration() {
        String planId;
        String materialId;
        if (this.showStartTime > 0) {
            String currentSceneId = this.sceneId;
            AdPlans adPlans = this.adPlans;
            if (adPlans != null) {
                planId = adPlans.getId();
            } else {
                planId = null;
            }
            long duration = System.currentTimeMillis() - this.showStartTime;
            AdMaterialList adMaterialList = this.adMaterialList;
            if (adMaterialList != null) {
                materialId = adMaterialList.getId();
            } else {
                materialId = null;
            }
            AdReporter.INSTANCE.reportDuration(null, currentSceneId, planId, duration, materialId, getPlayMode(), AdShowStatus.INSTANCE.isAdShowLevel(this.adPlans));
            this.showStartTime = 0L;
        }
    }

    /**
     * Only the first material of the plan is used; a null plan or null material list leaves
     * adMaterialList null.
     */
    private void setupMaterial() {
        AdMaterialList adMaterialList;
        String type;
        List<AdMaterialList> materials;
        AdPlans adPlans = this.adPlans;
        if (adPlans == null || (materials = adPlans.getAdMaterialList()) == null) {
            adMaterialList = null;
        } else {
            adMaterialList = materials.get(0);
        }
        this.adMaterialList = adMaterialList;
        if (adMaterialList == null || (type = adMaterialList.getType()) == null) {
            type = null;
        }
        // Only the type "TextAdMaterial" takes the image path. Any other type, a null type or a
        // null material goes to video, which then plays from an empty source string.
        if (Intrinsics.areEqual(type, "TextAdMaterial")) {
            ImageView imageView = getImageView();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            TextureView textureView = getTextureView();
            if (textureView != null) {
                textureView.setVisibility(View.GONE);
            }
            loadImage();
            return;
        }
        ImageView imageView2 = getImageView();
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        TextureView textureView2 = getTextureView();
        if (textureView2 != null) {
            textureView2.setVisibility(View.VISIBLE);
        }
        startVideoPlayback();
    }

    /**
     * Builds a new muted player on each call, looping only in play mode 4. Its listener drives the
     * countdown: video start schedules ticks, pause cancels them, and completion ends them.
     */
    private void startVideoPlayback() {
        setVideoMode(true);
        final ORPlayer newPlayer = new ORPlayer.Builder(this).setConfig(new PlayerConfig(false, true)).build();
        newPlayer.setMute(true);
        newPlayer.setTextureView(getTextureView());
        newPlayer.setLooping(getPlayMode() == 4);
        newPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void initPlayer() {
                PlayerListener.DefaultImpls.initPlayer(this);
            }

            @Override
            public void onAliyunDecodeErrorChangeSoftwareDecoder(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onAliyunDecodeErrorChangeSoftwareDecoder(this, mediaSource);
            }

            @Override
            public void onBufferedPosition(long position, MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onBufferedPosition(this, position, mediaSource);
            }

            // The pending tick is cancelled first so countdownTask cannot overwrite the final 0
            // shown below. The subclass hook runs before close is allowed.
            @Override
            public void onCompletion(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onCompletion(this, mediaSource);
                BaseInterceptMbAdActivity.this.cancelCountdown();
                BaseInterceptMbAdActivity.this.onPlaybackCompleted();
                BaseInterceptMbAdActivity.this.closeRequested = true;
                BaseInterceptMbAdActivity.this.updateCountdown(0);
            }

            @Override
            public void onFocusChange(boolean focus) {
                PlayerListener.DefaultImpls.onFocusChange(this, focus);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                PlayerListener.DefaultImpls.onIsPlayingChanged(this, isPlaying);
            }

            @Override
            public void onLoadingBegin(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onLoadingBegin(this, mediaSource);
            }

            @Override
            public void onLoadingEnd(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onLoadingEnd(this, mediaSource);
            }

            @Override
            public void onLoadingProgress(int percent, float speed, MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onLoadingProgress(this, percent, speed, mediaSource);
            }

            @Override
            public void onLoopingStart() {
                PlayerListener.DefaultImpls.onLoopingStart(this);
            }

            @Override
            public void onMediaItemTransition(String mediaId) {
                PlayerListener.DefaultImpls.onMediaItemTransition(this, mediaId);
            }

            @Override
            public void onPlayError(PlayError errorInfo, MediaSource mediaSource) {
                Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
                PlayerListener.DefaultImpls.onPlayError(this, errorInfo, mediaSource);
                AdLogger.INSTANCE.logError(getClass().getSimpleName() + " --> playVideo() --> onPlayError() --> errorInfo = " + errorInfo + " -- sceneId = " + BaseInterceptMbAdActivity.this.sceneId, false);
            }

            @Override
            public void onPlayerRelease(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onPlayerRelease(this, mediaSource);
            }

            @Override
            public void onPlayerReset() {
                PlayerListener.DefaultImpls.onPlayerReset(this);
            }

            // Playback starts as soon as the player is prepared, whether or not the ad is visible
            // yet.
            @Override
            public void onPrepare(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onPrepare(this, mediaSource);
                newPlayer.play();
            }

            @Override
            public void onProgress(long progress, MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onProgress(this, progress, mediaSource);
            }

            @Override
            public void onRenderFirstFrame() {
                PlayerListener.DefaultImpls.onRenderFirstFrame(this);
            }

            @Override
            public void onSetDataSource() {
                PlayerListener.DefaultImpls.onSetDataSource(this);
            }

            @Override
            public void onTracksAudioBitrateChange(int bitrate) {
                PlayerListener.DefaultImpls.onTracksAudioBitrateChange(this, bitrate);
            }

            @Override
            public void onTracksChange(TracksInfo tracks) {
                PlayerListener.DefaultImpls.onTracksChange(this, tracks);
            }

            @Override
            public void onTracksVideoBitrateChange(int bitrate) {
                PlayerListener.DefaultImpls.onTracksVideoBitrateChange(this, bitrate);
            }

            @Override
            public void onVideoPause(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onVideoPause(this, mediaSource);
                BaseInterceptMbAdActivity.this.cancelCountdown();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                PlayerListener.DefaultImpls.onVideoSizeChanged(this, width, height);
            }

            @Override
            public void onVideoStart(MediaSource mediaSource) {
                PlayerListener.DefaultImpls.onVideoStart(this, mediaSource);
                BaseInterceptMbAdActivity.this.scheduleCountdown();
            }

            @Override
            public void setOnSeekCompleteListener() {
                PlayerListener.DefaultImpls.setOnSeekCompleteListener(this);
            }
        });
        this.player = newPlayer;
        AdMaterialList adMaterialList = this.adMaterialList;
        MbAdVideo video;
        String path;
        if (adMaterialList != null && (video = adMaterialList.getVideo()) != null) {
            path = video.getPath();
        } else {
            path = null;
        }
        // An empty local path falls back to the remote url, or "" if none. Either way the same
        // string is passed as both MediaSource arguments.
        if (TextUtils.isEmpty(path)) {
            ORPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                AdMaterialList urlMaterial = this.adMaterialList;
                MbAdVideo urlVideo;
                String url;
                if (urlMaterial == null || (urlVideo = urlMaterial.getVideo()) == null || (url = urlVideo.getUrl()) == null) {
                    url = "";
                }
                currentPlayer.setDataSource(new MediaSource(url, url));
            }
        } else {
            ORPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                AdMaterialList pathMaterial = this.adMaterialList;
                MbAdVideo pathVideo;
                String localPath;
                if (pathMaterial == null || (pathVideo = pathMaterial.getVideo()) == null || (localPath = pathVideo.getPath()) == null) {
                    localPath = "";
                }
                currentPlayer.setDataSource(new MediaSource(localPath, localPath));
            }
        }
        String simpleName = getClass().getSimpleName();
        AdMaterialList urlMaterial = this.adMaterialList;
        MbAdVideo urlVideo;
        String videoUrl;
        if (urlMaterial != null && (urlVideo = urlMaterial.getVideo()) != null) {
            videoUrl = urlVideo.getUrl();
        } else {
            videoUrl = null;
        }
        AdMaterialList pathMaterial = this.adMaterialList;
        MbAdVideo pathVideo;
        String videoPath;
        if (pathMaterial != null && (pathVideo = pathMaterial.getVideo()) != null) {
            videoPath = pathVideo.getPath();
        } else {
            videoPath = null;
        }
        AdLogger.INSTANCE.logInfo(simpleName + " --> playVideo() --> url = " + videoUrl + " --> path = " + videoPath, false);
        // prepare comes last, after the listener and data source are set, so onPrepare can start
        // playback on this player.
        ORPlayer it = this.player;
        if (it != null) {
            it.prepare();
        }
    }

    /**
     * Leaves countdown unchanged, so a later scheduleCountdown continues from it. Pausing before 3
     * is shown, for example, shows 3 one second after resuming.
     */
    public final void cancelCountdown() {
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public abstract Intent getBroadcastIntent();

    public abstract Intent getCloseIntent();

    public abstract int getCountdownSeconds();

    public final AdMaterialList getAdMaterialList() {
        return this.adMaterialList;
    }

    public final AdPlans getAdPlans() {
        return this.adPlans;
    }

    public abstract ImageView getImageView();

    public abstract int getLayoutId();

    public abstract int getPlayMode();

    /**
     * Uses the interface's default threshold unchanged.
     */
    @Override
    public double getVisibilityThreshold() {
        return MeasureManager.VisibilityListener.DefaultImpls.getVisibilityThreshold(this);
    }

    public abstract TextureView getTextureView();

    /**
     * Keeping the earliest start means repeated visible callbacks without a hide don't shorten the
     * reported duration.
     */
    public final void onAdVisible() {
        String materialId;
        String planId;
        if (this.showStartTime == 0) {
            this.showStartTime = System.currentTimeMillis();
        }
        ORPlayer currentPlayer = this.player;
        // A finished video is not restarted, and playback resumes only when it is paused, not
        // suppressed, and a player exists.
        if (currentPlayer != null && !currentPlayer.isPlaying() && !this.suppressAutoPlay) {
            ORPlayer checkedPlayer = this.player;
            if (checkedPlayer != null && !checkedPlayer.isComplete()) {
                ORPlayer it = this.player;
                if (it != null) {
                    it.play();
                }
            }
        }
        // adShowReported makes the show report, event log, broadcast and shown-count update happen
        // once per activity instance, even across hide and show cycles.
        if (!this.adShowReported) {
            this.adShowReported = true;
            String currentSceneId = this.sceneId;
            AdPlans adPlans = this.adPlans;
            if (adPlans != null) {
                planId = adPlans.getId();
            } else {
                planId = null;
            }
            AdMaterialList adMaterialList = this.adMaterialList;
            if (adMaterialList != null) {
                materialId = adMaterialList.getId();
            } else {
                materialId = null;
            }
            AdShowStatus.ShowStatusChecker showStatusChecker = AdShowStatus.INSTANCE;
            AdReporter.INSTANCE.reportShow(null, currentSceneId, planId, 102, materialId, getPlayMode(), showStatusChecker.isAdShowLevel(this.adPlans), null, AdPlanUtil.INSTANCE.getReportExt(this.adPlans), null, null, null);
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append(" --> 广告展示 --> sceneId = ");
            sb.append(this.sceneId);
            sb.append(" --> isAdShowLevel = ");
            sb.append(showStatusChecker.isAdShowLevel(this.adPlans));
            AdLogger.INSTANCE.logEvent(sb.toString(), false);
            // The subclass broadcast intent goes out through LocalBroadcastManager with an added
            // "key" extra.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = BaseInterceptMbAdActivity.this.getBroadcastIntent();
                    intent.putExtra("key", "value");
                    LocalBroadcastManager.getInstance(BaseInterceptMbAdActivity.this).sendBroadcast(intent);
                }
            });
            NonAdShowedTimesManager.INSTANCE.onAdShowed(this.adPlans);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate on every release except API 26, where the
        // orientation is left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // initData must come first because the material is taken from the plan it reads.
        // setupViews runs last, so setVideoMode, updateCountdown and the view getters are already
        // called before it.
        initData();
        setupMaterial();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back press with closeRequested false is swallowed in every mode except 3, which
                // calls skipAd. After the countdown ends or the video completes, back press
                // finishes.
                if (!BaseInterceptMbAdActivity.this.closeRequested) {
                    if (BaseInterceptMbAdActivity.this.getPlayMode() != 3) {
                        return;
                    }
                    BaseInterceptMbAdActivity.this.skipAd();
                    return;
                }
                BaseInterceptMbAdActivity.this.finish();
            }
        });
        setupViews();
    }

    @Override
    public void onDestroy() {
        // The player is released and the close intent is broadcast on every destroy, whether or
        // not the ad was shown.
        super.onDestroy();
        ORPlayer it = this.player;
        if (it != null) {
            it.release();
        }
        Intent intent = getCloseIntent();
        intent.putExtra("key", "value");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        MeasureManager.INSTANCE.removeListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            onAdVisible();
        } else {
            pausePlayback();
        }
    }

    public abstract void updateCountdown(int seconds);

    /**
     * Returns the new state, true meaning muted; with no player only the flag changes.
     */
    public final boolean toggleSound() {
        boolean mute = !this.muted;
        this.muted = mute;
        ORPlayer it = this.player;
        if (it != null) {
            it.setMute(mute);
        }
        return this.muted;
    }

    public final void setSuppressAutoPlay(boolean suppress) {
        this.suppressAutoPlay = suppress;
    }

    public abstract void setupViews();

    public abstract void setVideoMode(boolean isVideo);

    public abstract void skipAd();

    /**
     * Cancelling first keeps at most one tick pending, so repeated calls from video start or image
     * load do not speed up the countdown.
     */
    public final void scheduleCountdown() {
        cancelCountdown();
        if (this.countdown < 0) {
            this.closeRequested = true;
        } else {
            this.mainHandler.postDelayed(this.countdownTask, 1000L);
        }
    }

    /**
     * In image mode the countdown starts at once, without waiting for Glide to finish loading.
     */
    private void loadImage() {
        String imageUrl;
        MbAdImage image;
        String path;
        MbAdImage image2;
        setVideoMode(false);
        scheduleCountdown();
        ImageView tivCreativeCover = getImageView();
        if (tivCreativeCover != null) {
            AdMaterialList adMaterialList = this.adMaterialList;
            String url = null;
            String path2 = (adMaterialList == null || (image2 = adMaterialList.getImage()) == null) ? null : image2.getPath();
            // A non-empty local path is loaded in preference to the url; otherwise the image url
            // is loaded, which may be null.
            if (TextUtils.isEmpty(path2)) {
                RequestManager urlRequestManager = Glide.with(this);
                AdMaterialList adMaterialList2 = this.adMaterialList;
                if (adMaterialList2 != null) {
                    MbAdImage image3 = adMaterialList2.getImage();
                    imageUrl = image3 != null ? image3.getUrl() : null;
                } else {
                    imageUrl = null;
                }
                urlRequestManager.load(imageUrl).into(tivCreativeCover);
                return;
            }
            RequestManager pathRequestManager = Glide.with(this);
            AdMaterialList adMaterialList3 = this.adMaterialList;
            if (adMaterialList3 != null && (image = adMaterialList3.getImage()) != null && (path = image.getPath()) != null) {
                url = path;
            }
            pathRequestManager.load(url).into(tivCreativeCover);
        }
    }
}

/*
 * Runs an intercept ad with a countdown over a TextureView surface, while the base class it
 * extends drives playback through the overridden hooks. The base reports each countdown tick to
 * updateCountdown. At ten seconds or less that method sets closeEnabled, which unlocks both the
 * top-bar close icon and skipAd's confirmation dialog. At zero it sends a local reward broadcast.
 * When playback completes, onPlaybackCompleted reveals an end card. That card and the top card
 * bound in onCreate both show the advertiser avatar, title, description and button text from
 * getAdPlans and getAdMaterialList.
 */
package com.transsion.ad.middle.intercept.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.transsion.ad.AdLogger;
import com.transsion.ad.R;
import com.transsion.ad.middle.intercept.BaseInterceptMbAdActivity;

import kotlin.ResultKt;
import kotlin.Unit;

import config.CacheConfig;

import utils.ClickHelper;

@Deprecated
public final class NonVideoAdActivity extends BaseInterceptMbAdActivity {

    public ShapeableImageView avatarView;
    public AppCompatTextView titleView;
    public AppCompatTextView descView;
    public AppCompatTextView buttonView;
    public boolean closeEnabled;
    public AppCompatTextView countdownView;
    public AppCompatImageView closeView;
    public AppCompatImageView volumeView;

    /**
     * Returns early until closeEnabled is set. Auto-play is suppressed before pausing so playback
     * does not restart behind the dialog. The first dialog callback closes the activity; the
     * second lifts the suppression and calls onAdVisible so the ad can resume.
     */
    @Override
    public void skipAd() {
        if (!closeEnabled) {
            AdLogger.INSTANCE.log(NonVideoAdActivity.class.getSimpleName() + " --> showCloseAdDialog() --> 只有在最后10秒的时候才能展示", false);
            return;
        }
        setSuppressAutoPlay(true);
        pausePlayback();
        CloseAdDialog closeAdDialog = new CloseAdDialog();
        closeAdDialog.setListener(() -> {
            close();
            return Unit.INSTANCE;
        }, () -> {
            setSuppressAutoPlay(false);
            onAdVisible();
            return Unit.INSTANCE;
        }).showDialog(this, "CloseAdDialog");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_video_ad;
    }

    @Override
    public View getVisibilityView() {
        return findViewById(R.id.rlRoot);
    }

    @Override
    public TextureView getTextureView() {
        return findViewById(R.id.textureView);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    /**
     * The video surface and the end card both report a click, so the ad stays clickable after
     * playback has finished.
     */
    @Override
    public void setupViews() {
        View textureView = findViewById(R.id.textureView);
        View endLayout = findViewById(R.id.clAdEndLayout);
        ClickHelper.INSTANCE.setOnClickListener(new View[]{textureView, endLayout}, (v) -> reportClick());
    }

    @Override
    public int getPlayMode() {
        return 3;
    }

    /**
     * The configured length is also the value updateCountdown compares against to decide when to
     * reveal the countdown text.
     */
    @Override
    public int getCountdownSeconds() {
        return CacheConfig.INSTANCE.getCountDownTimes();
    }

    @Override
    public Intent getBroadcastIntent() {
        return new Intent("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Video");
    }

    @Override
    public Intent getCloseIntent() {
        return new Intent("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Video");
    }

    /**
     * 播放结束布局
     */
    @Override
    public void onPlaybackCompleted() {
        // The end card's own close icon calls close directly, without the closeEnabled check that
        // guards the top-bar icon.
        ConstraintLayout endLayout = findViewById(R.id.clAdEndLayout);
        endLayout.setVisibility(View.VISIBLE);
        ShapeableImageView ivAvatar = findViewById(R.id.tvAdAvatar);
        AppCompatImageView ivClose = findViewById(R.id.ivAdClose);
        ivClose.setOnClickListener((v) -> close());
        AppCompatTextView tvTitle = findViewById(R.id.tvAdTitle);
        AppCompatTextView tvDesc = findViewById(R.id.tvAdDesc);
        AppCompatTextView tvBtn = findViewById(R.id.tvAdBtn);
        // The button is hidden when the material list is null or its button text is empty.
        if (TextUtils.isEmpty(getAdMaterialList() != null ? getAdMaterialList().getButtonText() : null)) {
            tvBtn.setVisibility(View.GONE);
        }


        // An exception here skips the remaining bindings but is caught, so it never reaches the
        // caller.
        try {
            if (ivAvatar != null) {
                // A non-empty avatar path takes priority; otherwise the advertiser avatar value is
                // loaded instead.
                if (TextUtils.isEmpty(getAdPlans() != null ? getAdPlans().getAdvertiserAvatarPath() : null)) {
                    Glide.with(this).load(getAdPlans() != null ? getAdPlans().getAdvertiserAvatar() : null).into(ivAvatar);
                } else {
                    Glide.with(this).load(getAdPlans() != null ? getAdPlans().getAdvertiserAvatarPath() : null).into(ivAvatar);
                }
            }

            if (tvTitle != null) {
                tvTitle.setText(getAdMaterialList() != null ? getAdMaterialList().getTitle() : null);
            }

            if (tvDesc != null) {
                tvDesc.setText(getAdMaterialList() != null ? getAdMaterialList().getDesc() : null);
            }

            if (tvBtn != null) {
                tvBtn.setText(getAdMaterialList() != null ? getAdMaterialList().getButtonText() : null);
            }

        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public void setVideoMode(boolean videoMode) {

    }

    /**
     * Example with a 30-second countdown. At 30 the text view is made visible and reads "Reward in
     * 30s". At 11 the close icon uses ad_video_03. At 10 closeEnabled becomes true and the icon
     * switches to ad_video_01. At 0 the countdown and volume views are hidden and the reward is
     * broadcast.
     */
    @Override
    public void updateCountdown(int seconds) {
        AdLogger.INSTANCE.log(NonVideoAdActivity.class.getSimpleName() + " --> refreshCountDownView() --> i = " + seconds + " -- getCountDownTimes() = " + getCountdownSeconds(), false);
        if (seconds <= 10) {
            // Nothing in this class sets closeEnabled back to false, so once the close icon is
            // unlocked it stays unlocked.
            closeEnabled = true;
            if (closeView != null) {
                closeView.setImageResource(R.mipmap.ad_video_01);
            }
        } else {
            if (closeView != null) {
                closeView.setImageResource(R.mipmap.ad_video_03);
            }
        }

        // The countdown view is only revealed on a tick equal to the configured length. If the
        // ticks start below that value, the view keeps whatever visibility the layout gave it.
        if (seconds == getCountdownSeconds()) {
            if (countdownView != null) {
                countdownView.setVisibility(View.VISIBLE);
            }
        }

        String text = "Reward in " + seconds + "s";
        if (countdownView != null) {
            countdownView.setText(text);
        }

        // The reward broadcast goes out on every call that passes zero, not just the first one.
        if (seconds == 0) {
            if (countdownView != null) {
                countdownView.setVisibility(View.GONE);
            }
            if (volumeView != null) {
                volumeView.setVisibility(View.GONE);
            }
            sendRewardBroadcast();
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
     * get it.
     */
    private void sendRewardBroadcast() {
        Intent intent = new Intent("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onRewarded.Video");
        intent.putExtra("key", "value");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The views are looked up only after super.onCreate has returned.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        countdownView = findViewById(R.id.tvCd);
        closeView = findViewById(R.id.ivClose);
        if (closeView != null) {
            // Once enabled, the top-bar close goes through the back-press dispatcher rather than
            // calling close, so any callbacks registered on the dispatcher run first.
            closeView.setOnClickListener((v) -> {
                if (!closeEnabled) {
                    AdLogger.INSTANCE.log(NonVideoAdActivity.class.getSimpleName() + " --> setOnClickListener() --> 只有在最后10秒的时候才能点击", false);
                    return;
                }
                getOnBackPressedDispatcher().onBackPressed();
            });
        }
        volumeView = findViewById(R.id.ivVolume);
        if (volumeView != null) {
            volumeView.setOnClickListener((v) -> {
                // A true result from toggleSound selects the ad_video_04 icon; false selects
                // ad_video_02.
                boolean muted = toggleSound();
                if (muted) {
                    if (volumeView != null) {
                        volumeView.setImageResource(R.mipmap.ad_video_04);
                    }
                } else {
                    if (volumeView != null) {
                        volumeView.setImageResource(R.mipmap.ad_video_02);
                    }
                }
            });
        }
        // The top card is bound once at creation. Values that getAdPlans or getAdMaterialList
        // return later are not picked up.
        bindAdContent();
    }

    /**
     * Binds the top card into the public fields, using the same avatar-path priority and null
     * checks as the end card.
     */
    public final void bindAdContent() {
        avatarView = findViewById(R.id.tvAvatar);
        titleView = findViewById(R.id.tvTitle);
        descView = findViewById(R.id.tvDesc);
        buttonView = findViewById(R.id.tvBtn);
        try {
            if (avatarView != null) {
                if (TextUtils.isEmpty(getAdPlans() != null ? getAdPlans().getAdvertiserAvatarPath() : null)) {
                    Glide.with(this).load(getAdPlans() != null ? getAdPlans().getAdvertiserAvatar() : null).into(avatarView);
                } else {
                    Glide.with(this).load(getAdPlans() != null ? getAdPlans().getAdvertiserAvatarPath() : null).into(avatarView);
                }
            }

            if (titleView != null) {
                titleView.setText(getAdMaterialList() != null ? getAdMaterialList().getTitle() : null);
            }

            if (descView != null) {
                descView.setText(getAdMaterialList() != null ? getAdMaterialList().getDesc() : null);
            }

            if (buttonView != null) {
                buttonView.setText(getAdMaterialList() != null ? getAdMaterialList().getButtonText() : null);
            }

        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}

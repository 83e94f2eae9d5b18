/*
 * Full-screen interstitial that shows an ad image or video through the base activity, supplying
 * its layout, media views, countdown length, play mode and broadcast intents. onCreate looks up
 * the countdown, close and audio views and wires their clicks: the ad area reports a click, close
 * goes through the back dispatcher, and the audio button toggles sound and swaps the icon.
 * updateCountdown hides the close button when the countdown starts and brings it back at zero. The
 * show and destroy intents carry the interstitial action strings that BaseNonAdManager's receiver
 * turns into onShow and onClosed.
 */
package com.transsion.ad.middle.intercept.interstitial;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.ad.AdLogger;
import com.transsion.ad.R;
import com.transsion.ad.middle.intercept.BaseInterceptMbAdActivity;
import com.transsion.ad.strategy.AdTagHelper;
import com.transsion.ad.view.AdTagView;

import config.CacheConfig;

import utils.ClickHelper;

@Deprecated
public final class NonInterstitialAdActivity extends BaseInterceptMbAdActivity {
    /**
     * 是否静音, true表示静音，false表示非静音
     */
    public boolean muted = true;
    /**
     * These views stay null until onCreate looks them up, and each use checks for null.
     */
    public ConstraintLayout closeView;
    public AppCompatTextView countDownView;
    public LinearLayoutCompat countDownContainer;
    public AppCompatImageView audioView;
    public ConstraintLayout audioContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_interstitial_ad;
    }

    @Override
    public ImageView getImageView() {
        return findViewById(R.id.ivAd);
    }

    @Override
    public TextureView getTextureView() {
        return findViewById(R.id.textureView);
    }

    @Override
    public void setupViews() {
        // Only the view with id view reports ad clicks; the other controls have their own
        // handlers.
        ClickHelper.INSTANCE.setOnClickListener(new View[]{findViewById(R.id.view)}, v -> {
            onAdClick(this, v);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDownView = findViewById(R.id.tvCd);
        countDownContainer = findViewById(R.id.viewCd);
        audioView = findViewById(R.id.tvAudio);
        audioContainer = findViewById(R.id.tvAudioContainer);
        closeView = findViewById(R.id.tvClose);
        {
            if (closeView != null) {
                closeView.setOnClickListener(view -> {
                    onBackClick(NonInterstitialAdActivity.this, view);
                });
            }
            if (audioContainer != null) {
                audioContainer.setOnClickListener(view -> {
                    onAudioClick(NonInterstitialAdActivity.this, view);
                });
            }
        }
        {
            // The ad tag is bound only if the layout contains the adIcon view.
            AdTagView adTagView = findViewById(R.id.adIcon);
            if (adTagView != null) {
                AdTagHelper.INSTANCE.bind(adTagView);
            }
        }
    }

    @Override
    public View getVisibilityView() {
        return findViewById(R.id.rlRoot);
    }

    @Override
    public void setVideoMode(boolean isMediaVideo) {
        audioContainer = findViewById(R.id.tvAudioContainer); // runs inside super.onCreate, before onCreate's lookups
        if (audioContainer != null) {
            // The audio toggle is shown only for media video and hidden otherwise.
            audioContainer.setVisibility(isMediaVideo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCountdownSeconds() {
        // Read from config on every call, so updateCountdown compares each tick against the
        // current setting.
        return CacheConfig.INSTANCE.getCountdownSeconds();
    }

    @Override
    public int getPlayMode() {
        return 4;
    }

    @Override
    public void updateCountdown(int value) {
        // The first tick equals the full length: with 5 seconds, value 5 hides the close button
        // and shows the countdown, 4 to 1 only update the text, and 0 restores the close button
        // and hides the countdown text; the container itself stays visible.
        if (value == getCountdownSeconds()) {
            if (closeView != null) {
                closeView.setClickable(false);
            }
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            if (countDownContainer != null) {
                countDownContainer.setVisibility(View.VISIBLE);
            }
        }


        AdLogger.INSTANCE.logWarning(
                NonInterstitialAdActivity.class.getSimpleName() + " --> refreshCountDownView() --> i = " + value + " -- getCountDownTimes() = " + getCountdownSeconds(), false);
        if (countDownView != null) {
            countDownView.setText(String.valueOf(value));
        }
        if (value == 0) {
            if (closeView != null) {
                closeView.setClickable(true);
            }
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
            if (countDownView != null) {
                countDownView.setVisibility(View.GONE);
            }
            if (countDownView != null) {
                countDownView.setTextColor(Color.parseColor("#92969E"));
            }
        }
    }

    @Override
    public void skipAd() {
    }

    @Override
    public Intent getCloseIntent() {
        // Matches the onDestroy.Interstitial case in BaseNonAdManager's receiver, which calls
        // onClosed on the listener.
        return new Intent("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Interstitial");
    }

    @Override
    public Intent getBroadcastIntent() {
        // Matches the onShow.Interstitial case in BaseNonAdManager's receiver, which calls onShow
        // on the listener.
        return new Intent("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Interstitial");
    }

    public static final void onAdClick(NonInterstitialAdActivity activity, View v) {
        activity.reportClick();
    }

    public static final void onBackClick(NonInterstitialAdActivity activity, View v) {
        // The close button acts like a back press, so any back handling registered on the
        // dispatcher runs.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public static final void onAudioClick(NonInterstitialAdActivity activity, View v) {
        AdLogger.INSTANCE.logInfo(
                activity.getClass().getSimpleName() + " --> playVideo() --> 点击了音频按钮", false);
        // muted takes the value toggleSound returns, and updateAudioIcon reads it as true meaning
        // muted.
        activity.muted = activity.toggleSound();
        activity.updateAudioIcon();
    }

    @Override
    public void onPlaybackCompleted() {
    }

    /**
     * Called only after a toggle, so until then the icon is whatever the layout sets.
     */
    public final void updateAudioIcon() {
        if (muted) {
            AppCompatImageView imageView = audioView;
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.ad_volumeoff);
            }
        } else {
            AppCompatImageView imageView = audioView;
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.ad_volumeon);
            }
        }
    }
}

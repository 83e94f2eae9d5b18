/*
 * Wraps a Google Mobile Ads rewarded ad in the BaseVideo lifecycle. initVideo builds the load
 * callback, and onVideoStartLoad hands it to RewardedAd.load once ExistsCheck.checkInit succeeds,
 * so initVideo must run first or loading fails with code 30003. A successful load stores the ad in
 * rewardedAd, and isLoaded reports exactly that field. onVideoShow attaches the full-screen,
 * paid-event and reward listeners and then shows the ad. Dismissal, a show failure or an exception
 * during show clears the field, so a new load is needed before the next show.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.AppContextUtil;
import com.cloud.sdk.commonutil.util.ContextUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

/**
 * @description:Admob  Video
 */
public class AdmobVideo extends BaseVideo {
    /**
     * Set by the load callback on success; cleared on load failure, dismissal, show failure, an
     * exception during show, and destroyAd. Its non-null state is all that isLoaded checks.
     */
    public RewardedAd rewardedAd;
    /**
     * Created by initVideo; onVideoStartLoad refuses to load while this is null.
     */
    public RewardedAdLoadCallback rewardedAdLoadCallback;

    public AdmobVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Only the references are dropped here; no other release call is made on the ad.
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> destroy" + getLogString());
        if (rewardedAdLoadCallback != null) {
            rewardedAdLoadCallback = null;
        }
    }

    @Override
    public void initVideo() {
        final AdmobVideo video = this;
        // The callback captures `video`, so SDK callbacks update this instance's fields.
        rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                video.rewardedAd = ad;
                // Adapter info may be absent. The mediator source name is recorded through
                // setAdmobMediatorInfo only when it is present.
                if (ad.getResponseInfo().getLoadedAdapterResponseInfo() == null) {
                    AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> Video Ad was loaded." + getLogString());
                } else {
                    String mediatorSourceName = ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                    AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> Video Ad was loaded." + getLogString() + "\n----->> mediator source : " + mediatorSourceName);
                    video.setAdmobMediatorInfo(mediatorSourceName);
                }
                // adLoaded is reported after rewardedAd is assigned, so isLoaded is already true
                // for anything that reacts to it.
                video.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clearing here keeps an ad from an earlier load from being shown after a failed
                // reload.
                video.rewardedAd = null;
                AdLogUtil.Log().w("AdmobVideo", "AdmobVideo --> ad load failed, error :" + loadAdError.toString() + getLogString());
                video.adFailedToLoad(new TAdErrorCode(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void onVideoShow(Activity currentActivity) {
        // Returns without reporting a show error, and rewardedAd stays set.
        if (currentActivity == null) {
            AdLogUtil.Log().w("AdmobVideo", "AdmobVideo --> onVideoShow null == activity " + getLogString());
            return;
        }
        if (rewardedAd != null){
            try {
                final AdmobVideo video = this;
                // The listeners are attached before show() so that callbacks from this showing
                // reach them.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        video.adClicked(null);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After dismissal isLoaded becomes false, and the ad must be loaded again
                        // before it can be shown.
                        video.rewardedAd = null;
                        AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> video is adClosed");
                        video.adClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdLogUtil.Log().w("AdmobVideo", "AdmobVideo --> Ad failed to show." + getLogString());
                        video.rewardedAd = null;
                        // If adError is null, the ad is still cleared but no show error is
                        // reported.
                        if (adError != null) {
                            video.onAdShowError(new TAdErrorCode(adError.getCode(), adError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> Ad was shown." + getLogString());
                        // The impression is counted when full-screen content appears, not when the
                        // ad loads.
                        video.adImpression(null);
                    }
                });
                AdLogUtil.Log().d("AdmobVideo"," activity is finish ="+currentActivity.isFinishing());
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // The same three values go to both tracking methods. valueMicros is in
                        // millionths of the currency unit, so 1500 with "USD" means 0.0015 USD.
                        if (adValue!=null){
                            long valueMicros = adValue.getValueMicros();
                            String currencyCode = adValue.getCurrencyCode();
                            int precisionType = adValue.getPrecisionType();
                            AdLogUtil.Log().d("AdmobVideo", "onPaidEvent valueMicros " + valueMicros + ",currencyCode " + currencyCode + ",precisionType " + precisionType);
                            video.admobShowPriceTracking(valueMicros,currencyCode,precisionType);
                            video.onAdditionalShowed(valueMicros,currencyCode,precisionType);
                        }
                    }
                });
                ExistsCheck.beforeShow();
                rewardedAd.show(currentActivity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        AdLogUtil.Log().d("AdmobVideo", "AdmobVideo --> The user earned the reward." + getLogString());
                        // onReward is driven only by the SDK's reward listener, separate from the
                        // close callback.
                        video.onReward();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // A synchronous failure from show() is reported as code 50001; rewardedAd is
                // cleared here, so isLoaded() turns false.
                rewardedAd = null;
                onAdShowError(new TAdErrorCode(50001,e.getMessage()));
                AdLogUtil.Log().e("AdmobVideo", "AdmobVideo --> onVideoShow 展示异常" + Log.getStackTraceString(e) + getLogString());
            }
        } else {
            // With no loaded ad, the generic ERROR_SHOW_EXCEPTION is reported rather than 50001.
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().w("AdmobVideo", "AdmobVideo --> The rewarded ad wasn't ready yet." + getLogString());
        }
    }

    @Override
    public void onVideoStartLoad() {
        try {
            final AdmobVideo video = this;
            // Loading waits for ExistsCheck.checkInit. Its failure path maps to
            // ERROR_AD_SOURCE_INIT_FAILED.
            ExistsCheck.checkInit(AppContextUtil.getContext(), new ExistsCheck.InitCallback() {
                @Override
                public void onInitFailed() {
                    video.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                }

                @Override
                public void onInitSuccess() {
                    // All three conditions must hold: a network, a non-empty code seat id and a
                    // callback from initVideo. Otherwise the load fails with 30003 and a fixed
                    // message.
                    if (video.mNetwork != null && !TextUtils.isEmpty(video.mNetwork.getCodeSeatId()) && video.rewardedAdLoadCallback != null) {
                        // ContextUtil's context is preferred, falling back to AppContextUtil, so
                        // the load uses an app-level context rather than an activity.
                        Context applicationContext = ContextUtil.getContext();
                        if (applicationContext == null) {
                            applicationContext = AppContextUtil.getContext();
                        }
                        RewardedAd.load(applicationContext, video.mNetwork.getCodeSeatId(), PlatformUtil.buildAdRequest(), video.rewardedAdLoadCallback);
                    } else {
                        video.adFailedToLoad(new TAdErrorCode(30003, "rewardedAdLoadCallback or codeSeatId is null"));
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while this try is active share code 30003 with the precondition
            // failure above.
            adFailedToLoad(new TAdErrorCode(30003, e.getMessage()));
            AdLogUtil.Log().e("AdmobVideo", "onVideoStartLoad " + Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean supportTimer() {
        return false;
    }
}

/*
 * Wraps an AppLovin MAX interstitial behind the BaseInterstitial callbacks. initInterstitial
 * checks the context, the Activity from n_2.c(), the network ids and the SDK instance, then builds
 * the MaxInterstitialAd and attaches one listener. onInterstitialStartLoad waits for
 * ExistsCheck.initAdSource before calling loadAd, so the ad object must exist by then. MAX
 * listener events become the base class's load, show, click, impression and close callbacks,
 * mostly through small static forwarders. destroyAd detaches the listener and releases the MAX
 * object, after which isLoaded is false and a show reports an error.
 */
package com.tornetra.max.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cloud.sdk.commonutil.util.n_2;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxInterstitial extends BaseInterstitial {

    /**
     * Created by initInterstitial and cleared by destroyAd. While it is null, loading fails with
     * code 30003 and showing reports code 50001.
     */
    public MaxInterstitialAd interstitialAd;
    public MaxAdListener adListener;

    public MaxInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void initInterstitial() {
        // mContext holds the context weakly, so a cleared reference is treated as missing, the
        // same as a null holder.
        Context context = mContext != null && mContext.get() != null ? mContext.get() : null;
        Activity activity = n_2.c();
        // Any missing piece fails the load at once with code 30003 and leaves interstitialAd null.
        // A later onSdkInitialized then reports failure as well instead of loading.
        if (context == null || activity == null || mNetwork == null
                || TextUtils.isEmpty(mNetwork.getCodeSeatId())
                || TextUtils.isEmpty(mNetwork.getApplicationId())
                || ExistsCheck.getAppLovinSdk(context,
                mNetwork.getApplicationId()) == null) {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with params == null"));
            return;
        }
        // The SDK instance is looked up a second time here, and requireNonNull throws
        // NullPointerException if that lookup now yields null.
        interstitialAd = new MaxInterstitialAd(mNetwork.getCodeSeatId(),
                Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context,
                        mNetwork.getApplicationId())),
                activity);
        adListener = new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    // A failure while reading revenue or logging is only logged, so adLoaded below
                    // still runs for any non-null ad.
                    try {
                        double revenue = ad.getRevenue();
                        // Only positive revenue changes the price. For example, revenue 0.0015
                        // gives 0.0015 * 100 * 1000 = 150, while zero or negative revenue sets no
                        // price here.
                        if (revenue > 0) {
                            // revenue is scaled before it is reported as the eCPM price
                            setEcpmPrice(revenue * 100 * 1000);
                        }
                        AdLogUtil.Log().d("max_log", "onAdLoad\uff0cmax price:" + revenue);
                    } catch (Exception e) {
                        AdLogUtil.Log().d("max_log", Log.getStackTraceString(e));
                    }
                    adLoaded();
                } else {
                    reportNullAdLoadFailure(MaxInterstitial.this,
                            new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // With an SDK error, its own code and message are passed on; without one, the
                // fixed code 30003 is used.
                if (maxError != null) {
                    reportLoadError(
                            MaxInterstitial.this,
                            new TAdErrorCode(maxError.getCode(), "Max Ads failed to load ad with error message: " + maxError.getMessage()));
                    AdLogUtil.Log().d("max_log", "Max onError max code\uff1a" + maxError.getCode() + "\uff0cmessage\uff1a" + maxError.getMessage());
                } else {
                    reportUnknownLoadError(
                            MaxInterstitial.this,
                            new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                // Display failures use the same split as load failures: the SDK's code and message
                // when present, otherwise 30003.
                if (maxError != null) {
                    reportShowError(
                            MaxInterstitial.this,
                            new TAdErrorCode(maxError.getCode(), maxError.getMessage()));
                } else {
                    reportUnknownShowError(
                            MaxInterstitial.this,
                            new TAdErrorCode(30003, "MaxAd --> onAdDisplayFailed"));
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // No ad info is passed for clicks or impressions on an interstitial.
                adClicked(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                adImpression(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdShowed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                closeAd(MaxInterstitial.this);
                AdLogUtil.Log().d("max_log", "Max Ads onAdDismissed");
            }
        };
        // Without this call no MAX event reaches the base class, so a load would never report its
        // result.
        interstitialAd.setListener(adListener);
    }

    /**
     * Each static forwarder below only calls the base-class method on the given instance. The
     * listener uses them so that each case reports through its own named method.
     */
    public static void reportNullAdLoadFailure(MaxInterstitial maxInterstitial, TAdErrorCode errorCode) {
        maxInterstitial.adFailedToLoad(errorCode);
    }

    public static void reportLoadError(MaxInterstitial maxInterstitial,
                                       TAdErrorCode errorCode) {
        maxInterstitial.adFailedToLoad(errorCode);
    }

    public static void reportUnknownLoadError(MaxInterstitial maxInterstitial,
                                              TAdErrorCode errorCode) {
        maxInterstitial.adFailedToLoad(errorCode);
    }

    public static void reportShowError(MaxInterstitial maxInterstitial, TAdErrorCode errorCode) {
        maxInterstitial.onAdShowError(errorCode);
    }

    public static void reportUnknownShowError(MaxInterstitial maxInterstitial,
                                              TAdErrorCode errorCode) {
        maxInterstitial.onAdShowError(errorCode);
    }

    @Override
    public boolean isLoaded() {
        // True only once the ad object has a loaded ad ready to show.
        return interstitialAd != null && interstitialAd.isReady();

    }

    @Override
    public void onInterstitialStartLoad() {
        // The start time is captured so the callback can log how long SDK initialisation took.
        long time = System.currentTimeMillis();
        // Loading is deferred until the SDK reports that it is initialised. The callback receives
        // the configuration but uses only the timing.
        ExistsCheck.initAdSource(appLovinSdkConfiguration -> onSdkInitialized(time, appLovinSdkConfiguration));
    }

    private void onSdkInitialized(long time, AppLovinSdkConfiguration sdkConfiguration) {
        AdLogUtil.Log().d("max_log", "interstitial onSdkInitialized time:" + (System.currentTimeMillis() - time));
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        } else {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with interstitialAd == null"));
        }
    }

    @Override
    public void onInterstitialShow(Activity activity) {
        // isReady keeps showAd from running before a load completes or after destroyAd.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            onAdShowError(new TAdErrorCode(50001, "Max Ads failed to show"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show");
        }
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first. Then the listener is detached before destroy and both fields
        // are nulled, so afterwards isLoaded returns false and onInterstitialShow reports an
        // error.
        super.destroyAd();
        adListener = null;
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    /**
     * Turns the MAX hidden event into the base-class close callback.
     */
    public static void closeAd(MaxInterstitial maxInterstitial) {
        maxInterstitial.adClosed();
    }
}

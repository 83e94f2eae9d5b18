/*
 * Wraps an AppLovin MAX app-open ad as a splash behind the BaseSplash callbacks. getSplash
 * validates the context, network ids and SDK instance, builds the MaxAppOpenAd with one listener,
 * and returns a plain View. onSplashStartLoad waits for ExistsCheck.initAdSource, and then
 * loadAppOpenAd calls loadAd. onSplashShow shows the ad only once MAX reports it ready, and MAX
 * events become load, show, click, impression and close callbacks. destroyAd detaches the listener
 * and releases the MAX object.
 */
package com.tornetra.max.executer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cloud.sdk.commonutil.util.f_2;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxSplash extends BaseSplash {

    /**
     * Created by getSplash. If a load starts while it is still null, loadAppOpenAd reports code
     * 30003 instead of loading.
     */
    public MaxAppOpenAd appOpenAd;
    public MaxAdListener adListener;

    public MaxSplash(Context context, Network network) {
        super(context, network);
    }

    /**
     * These forwarders only call the base-class method on the given instance. The listener uses
     * them so that each failure case reports through its own named method.
     */
    public static void reportNullAdLoadFailure(MaxSplash maxSplash, TAdErrorCode errorCode) {
        maxSplash.adFailedToLoad(errorCode);
    }

    public static void reportLoadError(MaxSplash maxSplash, TAdErrorCode errorCode) {
        maxSplash.adFailedToLoad(errorCode);
    }

    public static void reportUnknownLoadError(MaxSplash maxSplash, TAdErrorCode errorCode) {
        maxSplash.adFailedToLoad(errorCode);
    }

    public static void reportShowError(MaxSplash maxSplash, TAdErrorCode errorCode) {
        maxSplash.onAdShowError(errorCode);
    }

    public static void reportUnknownShowError(MaxSplash maxSplash, TAdErrorCode errorCode) {
        maxSplash.onAdShowError(errorCode);
    }

    @Override
    public View getSplash() {
        AdLogUtil.Log().d("max_log", "onSplashLoad");
        // mContext holds the context weakly, so a cleared reference counts as missing.
        Context context = mContext != null && mContext.get() != null ? mContext.get() : null;
        // Any missing piece fails the load right away, returns null and leaves appOpenAd unset.
        if (context == null
                || mNetwork == null
                || TextUtils.isEmpty(mNetwork.getCodeSeatId())
                || TextUtils.isEmpty(mNetwork.getApplicationId())
                || ExistsCheck.getAppLovinSdk(context,
                mNetwork.getApplicationId()) == null) {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with mNetwork == null"));
            return null;
        }

        // The app-open ad is built without an Activity here. requireNonNull throws if the repeated
        // SDK lookup yields null.
        appOpenAd = new MaxAppOpenAd(mNetwork.getCodeSeatId(),
                Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context,
                        mNetwork.getApplicationId())));
        adListener = new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    // Errors while reading revenue are only logged, so adLoaded still runs for any
                    // non-null ad.
                    try {
                        double revenue = ad.getRevenue();
                        // Only positive revenue sets a price. For example, 0.002 becomes 0.002 *
                        // 100 * 1000 = 200.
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
                    reportNullAdLoadFailure(MaxSplash.this,
                            new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (maxError != null) {
                    reportLoadError(
                            MaxSplash.this,
                            new TAdErrorCode(maxError.getCode(), "Max Ads failed to load ad with error message: " + maxError.getMessage()));
                    AdLogUtil.Log().d("max_log", "Max onError max code\uff1a" + maxError.getCode() + "\uff0cmessage\uff1a" + maxError.getMessage());
                } else {
                    reportUnknownLoadError(
                            MaxSplash.this,
                            new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                if (maxError != null) {
                    // Unlike load failures, a display failure replaces the SDK's message with
                    // fixed text and keeps only its code.
                    reportShowError(
                            MaxSplash.this,
                            new TAdErrorCode(maxError.getCode(), "MaxAd --> onAdDisplayFailed"));
                } else {
                    // With no SDK error, the shared ERROR_SHOW_EXCEPTION code is used.
                    reportUnknownShowError(
                            MaxSplash.this,
                            TAdErrorCode.ERROR_SHOW_EXCEPTION);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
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
                closeAd(MaxSplash.this);
                AdLogUtil.Log().d("max_log", "Max Ads onAdDismissed");
            }
        };
        appOpenAd.setListener(adListener);
        // The returned View is new and empty, built on the application context from f_2.a(). The
        // ad itself is shown by appOpenAd in onSplashShow, not inside this View.
        return f_2.a() != null ? new View(f_2.a().getApplicationContext()) : null;
    }

    @Override
    public void onSplashStartLoad() {
        // Unlike the interstitial, no start time is recorded, so SDK initialisation time is not
        // logged.
        ExistsCheck.initAdSource(this::loadAppOpenAd);
    }

    @Override
    public void onSplashShow() {
        // isReady keeps showAd from running before a load completes or after destroyAd. In either
        // case, code 50001 is reported instead.
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            onAdShowError(new TAdErrorCode(50001, "Max Ads failed to show"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show");
        }
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first. Then the listener is detached and the MAX object is destroyed
        // and nulled, so later shows report an error.
        super.destroyAd();
        adListener = null;
        if (appOpenAd != null) {
            appOpenAd.setListener(null);
            appOpenAd.destroy();
            appOpenAd = null;
        }
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    /**
     * Called by initAdSource once the SDK is initialised. It loads only if getSplash has already
     * built appOpenAd.
     */
    public final void loadAppOpenAd(AppLovinSdkConfiguration sdkConfiguration) {
        if (appOpenAd != null) {
            appOpenAd.loadAd();
        } else {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with appOpenAd == null"));
        }
    }

    public static void closeAd(MaxSplash maxSplash) {
        maxSplash.adClosed();
    }
}

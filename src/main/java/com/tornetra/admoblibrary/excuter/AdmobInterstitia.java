/*
 * Loads and shows one full-screen interstitial through the Google Mobile Ads SDK for the base
 * interstitial class. initInterstitial must run before onInterstitialStartLoad, because the load
 * is only requested while loadCallback is non-null. Loading first passes the ExistsCheck init
 * check, then calls InterstitialAd.load with the network's code seat id. The load callback stores
 * the ad on the owner and attaches a full-screen callback. That stored ad is the shared state:
 * non-null means ready, and it is cleared on load failure, dismissal, show failure and destroy.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.AppContextUtil;
import com.cloud.sdk.commonutil.util.CurrentContextUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdmobInterstitia extends BaseInterstitial {

    /**
     * isLoaded reports only whether this is non-null, so it is the single readiness flag. It holds
     * the ad from onAdLoaded until dismissal, show failure or destroyAd.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created by initInterstitial and cleared by destroyAd. While it is null, the init-success
     * path reports a load failure instead of calling the SDK.
     */
    private InterstitialAdLoadCallback loadCallback;

    public AdmobInterstitia(Context context, Network network) {
        super(context, network);
        AdLogUtil.Log().d("AdmobInterstitia","Admob Interstitial");
    }

    @Override
    public void initInterstitial() {
        loadCallback = new InterstitialLoadCallback(this);
    }

    @Override
    public boolean supportTimer() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void onInterstitialStartLoad() {
        try {
            // InterstitialAd.load is reached only through onInitSuccess, so a failed init reports
            // ERROR_AD_SOURCE_INIT_FAILED and requests nothing.
            ExistsCheck.checkInit(AppContextUtil.getContext(), new ExistsCheck.InitCallback() {
                @Override
                public void onInitFailed() {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                }

                @Override
                public void onInitSuccess() {
                    if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && loadCallback != null) {
                        // Uses the context CurrentContextUtil reports, and falls back to the
                        // application context when that is null.
                        Context context = CurrentContextUtil.getCurrentContext();
                        if (context == null) {
                            context = AppContextUtil.getContext();
                        }
                        InterstitialAd.load(context, mNetwork.getCodeSeatId(),
                                PlatformUtil.buildAdRequest(), loadCallback);
                    } else {
                        // Each of these cases ends here with the same code 30003: a null network,
                        // an empty code seat id, or a callback never created or already cleared by
                        // destroyAd.
                        adFailedToLoad(new TAdErrorCode(30003, "onInterstitialStartLoad loadCallback or codeSeatId is null"));
                        AdLogUtil.Log().e("AdmobInterstitia", "onInterstitialStartLoad loadCallback or codeSeatId is null");
                    }
                }
            });
        } catch (Exception exception) {
            // Exceptions thrown from checkInit itself are turned into a load failure whose message
            // is the full stack trace text.
            AdLogUtil.Log().e("AdmobInterstitia", "onInterstitialStartLoad " + Log.getStackTraceString(exception));
            adFailedToLoad(new TAdErrorCode(30003, Log.getStackTraceString(exception)));
        }
    }

    @Override
    public void onInterstitialShow(Activity activity) {
        if (interstitialAd != null && activity != null) {
            // The listener is attached at show time, so revenue is reported only for shown ads.
            // Each event passes micros, currency code and precision to both price tracking and the
            // additional-show hook.
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@androidx.annotation.NonNull AdValue adValue) {
                    if (adValue != null) {
                        long valueMicros = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        AdLogUtil.Log().d("AdmobInterstitia", "onPaidEvent valueMicros " + valueMicros + ",currencyCode " + currencyCode + ",precisionType " + precisionType);
                        admobShowPriceTracking(valueMicros, currencyCode, precisionType);
                        onAdditionalShowed(valueMicros, currencyCode, precisionType);
                    }
                }
            });
            ExistsCheck.beforeShow();
            interstitialAd.show(activity);
        } else {
            // A null activity ends here, and so does an ad that is not held: never loaded, or
            // already cleared after dismissal or a show failure. So a second show of the same ad
            // reports ERROR_SHOW_EXCEPTION.
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("AdmobInterstitia", "The ad wasn't ready or activity is null. " + getLogString());
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (interstitialAd != null) {
            // Detaches the paid listener so the dropped ad can no longer call back into this
            // instance.
            interstitialAd.setOnPaidEventListener(null);
            interstitialAd = null;
        }
        AdLogUtil.Log().d("AdmobInterstitia", "destroy" + getLogString());
        if (loadCallback != null) {
            loadCallback = null;
        }
    }

    /**
     * Static, so it reaches the interstitial only through its owner field. The full-screen
     * callback in turn reaches the interstitial through this object.
     */
    private static class InterstitialLoadCallback extends InterstitialAdLoadCallback {

        private final AdmobInterstitia owner;

        public InterstitialLoadCallback(AdmobInterstitia interstitia) {
            this.owner = interstitia;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            AdapterResponseInfo loadedAdapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo == null) {
                AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is Loaded" + owner.getLogString());
            } else {
                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is Loaded" + owner.getLogString() + "\n" + "----->> mediator source : " + adSourceName);
                // The mediation source is recorded only when the response names a loaded adapter.
                // Otherwise the load is just logged.
                owner.setAdmobMediatorInfo(adSourceName);
            }
            // The ad is stored before adLoaded, so isLoaded already returns true while the base
            // class is notified. The full-screen callback is attached right after.
            owner.interstitialAd = interstitialAd;
            owner.adLoaded();
            owner.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // Clears any earlier ad, so isLoaded returns false after a failed reload. A null error
            // clears the ad without reporting a failure.
            owner.interstitialAd = null;
            if (adError != null) {
                AdLogUtil.Log().w("AdmobInterstitia", "ad load failed, error :" + adError.toString() + owner.getLogString());
                owner.adFailedToLoad(new TAdErrorCode(adError.getCode(), adError.getMessage()));
            }
        }
    }

    /**
     * Forwards the show lifecycle of the loaded ad to the interstitial, reached as owner.owner.
     */
    private static class FullScreenCallback extends FullScreenContentCallback {

        private final InterstitialLoadCallback owner;

        public FullScreenCallback(InterstitialLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            owner.owner.adClicked(null);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Cleared before adClosed, so isLoaded is already false when the close is reported and
            // the same ad cannot be shown again.
            owner.owner.interstitialAd = null;
            AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is adClosed" + owner.owner.getLogString());
            owner.owner.adClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A failed show also discards the ad. With a null error, the ad is cleared silently
            // and nothing is reported.
            owner.owner.interstitialAd = null;
            if (adError != null) {
                owner.owner.onAdShowError(new TAdErrorCode(adError.getCode(), adError.getMessage()));
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is onAdImpression" + owner.owner.getLogString());
            // Clicks and impressions are reported with null as their argument.
            owner.owner.adImpression(null);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is onAdShowedFullScreenContent" + owner.owner.getLogString());
        }
    }
}

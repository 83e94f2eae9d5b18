/*
 * Wraps an Audience Network InterstitialAd as a BaseInterstitial and maps its SDK events onto the
 * base callbacks. initInterstitial must run before loading, because it creates the ad and listener
 * once. onInterstitialStartLoad then initializes Audience Network on PlatformUtil.handler and
 * loads with that listener, adding a bid payload when the Network carries one. Showing, the loaded
 * state and expiry all read the same interstitialAd field. destroyAd destroys that ad and clears
 * the field so it can be created again.
 */
package com.tornetra.fblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.util.ContextUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;

public class FanInterstitial extends BaseInterstitial {

    /**
     * Null until initInterstitial runs, and null again after destroyAd.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;

    public FanInterstitial(Context context, Network network) {
        super(context, network);
    }

    /**
     * Public, final route to BaseInterstitial.loadAd, which the loadAd override below also uses.
     */
    public final void callSuperLoadAd() {
        super.loadAd();
    }

    @Override
    public void onInterstitialStartLoad() {
        // Skipped entirely when the ad was never created or has already loaded. In that case this
        // method produces neither a load nor a failure callback.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            post(PlatformUtil.handler, new Runnable() {
                @Override
                public void run() {
                    try {
                        final long startTime = System.currentTimeMillis();
                        ExistsCheck.initFan(ContextUtil.getContext(), new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                AdLogUtil.Log().d("FanInterstitial", "onInitialized " + (System.currentTimeMillis() - startTime));
                                // Init must succeed and both the ad and the Network must still
                                // exist. Otherwise the load fails with code 30001, carrying the
                                // init message, or an empty message when the result is null.
                                if (initResult != null && initResult.isSuccess()
                                        && interstitialAd != null && mNetwork != null) {
                                    String payload = mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null;
                                    if (TextUtils.isEmpty(payload)) {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                                    } else {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                                                .withAdListener(interstitialAdListener)
                                                .withBid(mNetwork.getBidInfo().getPayload())
                                                .build());
                                        // Clearing the bid after one use keeps a reload from
                                        // resending the same payload.
                                        mNetwork.setBidInfo(null);
                                    }
                                } else {
                                    adFailedToLoad(new TAdErrorCode(
                                            30001, initResult == null ? "" : initResult.getMessage()));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions are only logged; the base class gets no failure callback.
                        AdLogUtil.Log().e("FanInterstitial", "onInterstitialStartLoad " + Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void initInterstitial() {
        // Creates the ad and listener only once; a second call does nothing until destroyAd clears
        // the ad. Unlike the banner, an empty seat id is not checked here.
        if (mNetwork != null && interstitialAd == null) {
            interstitialAd = new InterstitialAd(ContextUtil.getContext(), mNetwork.getCodeSeatId());
            final FanInterstitial interstitial = this;
            interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdLogUtil.Log()
                            .d("FanInterstitial", "interstitial ad show" + interstitial.getLogString());
                }


                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial close" + interstitial.getLogString());
                    interstitial.adClosed();
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    String errorMsg = "interstitial is error, error code is " + adError.getErrorCode()
                            + ", error msg is " + adError.getErrorMessage();
                    AdLogUtil.Log()
                            .w("FanInterstitial", errorMsg + interstitial.getLogString());
                    // SDK errors are forwarded with the SDK's own code and message unchanged.
                    interstitial.adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log()
                            .d("FanInterstitial", "interstitial is Loaded" + interstitial
                                    .getLogString());
                    interstitial.adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log()
                            .d("FanInterstitial", "interstitial is click" + interstitial
                                    .getLogString());
                    interstitial.adClicked(null);
                }


                @Override
                public void onLoggingImpression(Ad ad) {
                    interstitial.adImpression(null);
                }
            };

        }
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null) {
            // The loaded state comes from the SDK, and it is false whenever the field is null, for
            // example after destroyAd.
            return interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public void loadAd() {
        callSuperLoadAd();
    }

    @Override
    public void onInterstitialShow(Activity activity) {
        if (interstitialAd != null) {
            // The activity argument is not used, since show() takes none. A null ad reports
            // ERROR_SHOW_EXCEPTION instead.
            interstitialAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("FanInterstitial", "onInterstitialShow show error,mInterstitialAd is null");
        }
    }

    @Override
    public boolean isExpired() {
        if (interstitialAd != null) {
            // Expired when the SDK has invalidated the ad, or when the base class's own expiry
            // rule says so.
            return interstitialAd.isAdInvalidated() || super.isExpired();
        } else {
            return super.isExpired();
        }
    }


    @Override
    public void destroyAd() {
        // Base cleanup runs first. The SDK ad is then destroyed and the field cleared, so isLoaded
        // returns false and initInterstitial can build a new ad.
        super.destroyAd();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogUtil.Log().d("FanInterstitial", "destroyAd " + getLogString());
    }

    @Override
    public boolean isSupportRtBidding() {
        // Consistent with the bid payload path in onInterstitialStartLoad.
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}

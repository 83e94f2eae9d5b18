/*
 * Adapts Vungle banner ads to the BaseBanner lifecycle. loadAd records a request id and start
 * time, optionally starts a timer and reports tracking. It then calls onBannerLoad, which hands
 * the network's application id to ExistsCheck.initAdSource and, once that callback succeeds, asks
 * Banners to load the placement with loadListener, whose result feeds adLoaded or adFailedToLoad.
 * getBanner creates the view lazily, only after the SDK is initialized and the placement can play,
 * and wires it to playListener so clicks, impressions, closes and show errors reach the base
 * class. showBanner only makes an existing view visible, and onBannerDestroy destroys and clears
 * it.
 */
package com.tornetra.vungle.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.vungle.check.ExistsCheck;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleBanner extends BaseBanner {
    /**
     * Built once in the constructor and handed to Banners.loadBanner in onBannerLoad; its
     * callbacks decide between adLoaded and adFailedToLoad.
     */
    public LoadAdCallback loadListener;
    public PlayAdCallback playListener;
    /**
     * Shared by the load call, the canPlayAd check and getBanner, so the size checked before
     * creating the view matches the size that was loaded.
     */
    public final BannerAdConfig bannerConfig;
    /**
     * Null until getBanner succeeds, and null again after onBannerDestroy; showBanner reports a
     * show error while it is null.
     */
    public View bannerView;

    public VungleBanner(Context context, Network network, int adtype) {
        super(context, network);
        loadListener = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "onAdLoad");
                adLoaded();
            }

            @Override
            public void onError(String placementReferenceId,
                                VungleException vungleException) {
                // The empty default keeps the log line and the error message non-null when the SDK
                // passes no exception.
                String message = "";
                if (vungleException != null) {
                    message = vungleException.getLocalizedMessage();
                }
                AdLogUtil.Log().e("vungle_log", "onError vungleException " + vungleException);
                AdLogUtil.Log().d("vungle_log", "Vungle Ads failed to load ad for "
                        + placementReferenceId + " with  error message: " + message);
                // With an exception, its own code and message are forwarded; without one, the
                // generic request-failed code is used.
                if (vungleException != null) {
                    adFailedToLoad(new TAdErrorCode(vungleException.getExceptionCode(), message));
                } else {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                }
            }
        };

        playListener = new PlayAdCallback() {
            // The three-argument end callback is left empty; closing is reported only through the
            // single-argument onAdEnd below.
            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            }

            @Override
            public void onAdEnd(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdEnd + Placement Reference ID = " + placementReferenceId);
                adClosed();
            }


            @Override
            public void onAdStart(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdStart + Placement Reference ID = " + placementReferenceId);

            }

            @Override
            public void onAdRewarded(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdRewarded + Placement Reference ID = " + placementReferenceId);
            }



            @Override
            public void onAdClick(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdClick + Placement Reference ID = " + placementReferenceId);
                // Forwards the click to the base class, passing null as the argument.
                adClicked(null);

            }

            @Override
            public void onAdLeftApplication(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdLeftApplication + Placement Reference ID = " + placementReferenceId);

            }

            @Override
            public void creativeId(String creativeId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads creativeId:" + creativeId);
            }

            @Override
            public void onAdViewed(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdViewed + Placement Reference ID = " + placementReferenceId);
                // onAdViewed, not onAdStart, is what counts as the impression for this banner.
                adImpression(null);
            }

            @Override
            public void onError(String placementReferenceId,
                                VungleException vungleException) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads failed to show ad for "
                        + placementReferenceId + " with error message: "
                        + (vungleException == null ? "" : vungleException.getLocalizedMessage()));

                // Same mapping as the load path, but the fallback for a missing exception is the
                // show-exception code.
                if (vungleException != null) {
                    onAdShowError(new TAdErrorCode(vungleException.getExceptionCode(), vungleException.getLocalizedMessage()));
                } else {
                    onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
                }

            }
        };

        // Every banner from this class uses the standard BANNER size with sound muted.
        bannerConfig = new BannerAdConfig();
        bannerConfig.setAdSize(AdConfig.AdSize.BANNER);
        bannerConfig.setMuted(true);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("vungle_log", "destroy" + getLogString());
    }

    @Override
    public View getBanner() {
        // The view is built once and then reused, so repeated calls return the same view until
        // onBannerDestroy clears it.
        if (bannerView == null) {
            // If any condition fails, the method returns null and leaves bannerView null, so a
            // later call can try again.
            if (mNetwork != null && Vungle.isInitialized()
                    && Banners.canPlayAd(mNetwork.getCodeSeatId(), bannerConfig.getAdSize())) {
                bannerView = Banners.getBanner(mNetwork.getCodeSeatId(), bannerConfig, playListener);
            }
        }
        return bannerView;
    }

    @Override
    public void loadAd() {
        // A fresh request id and start time are set on each load, before the timer and tracking,
        // so both refer to this request.
        mRequestId = DeviceUtil.n();
        startTime = System.currentTimeMillis();
        // The timer only runs when the base class reports that it is supported.
        if (supportTimer()) {
            startTimer();
        }
        adTrackingRequest();
        // The load starts right after tracking; no view is created here, only later in getBanner.
        onBannerLoad();
    }


    @Override
    public void onBannerDestroy() {
        AdLogUtil.Log().d("vungle_log", "onBannerDestroy");
        if (bannerView != null) {
            // Only the SDK's own banner type is told to destroy its ad; any other View is simply
            // dropped.
            if (bannerView instanceof com.vungle.warren.VungleBanner) {
                com.vungle.warren.VungleBanner vungleBanner = (com.vungle.warren.VungleBanner) bannerView;
                vungleBanner.destroyAd();
            }
            // Clearing the field lets the next getBanner call build a new view.
            bannerView = null;
        }
    }

    @Override
    public void onBannerLoad() {
        AdLogUtil.Log().d("vungle_log", "onBannerLoad");
        if (mNetwork != null) {
            // Captured before the asynchronous init so onSuccess can log the init duration in
            // milliseconds, e.g. a start at 1200 and success at 1450 logs 250.
            final long initStart = System.currentTimeMillis();
            ExistsCheck.initAdSource(mNetwork.getApplicationId(), new InitCallback() {
                @Override
                public void onSuccess() {
                    long initEnd = System.currentTimeMillis();
                    AdLogUtil.Log().d("vungle_log", "init time " + (initEnd - initStart));
                    // Checked inside the callback because it runs after initialization; an empty
                    // seat id or a missing listener reports error 30003 instead of loading.
                    if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId())
                            && playListener != null && loadListener != null) {
                        Banners.loadBanner(mNetwork.getCodeSeatId(), bannerConfig,
                                loadListener);
                    } else {
                        adFailedToLoad(new TAdErrorCode(30003, "Vungle Ads failed to load ad error with : Vungle.isInitialized()：" + true));
                    }
                }

                @Override
                public void onError(VungleException exception) {
                    // An init failure is reported as a load failure, with the SDK's code when
                    // present or the init-failed code otherwise.
                    if (exception != null) {
                        adFailedToLoad(new TAdErrorCode(exception.getExceptionCode(), exception.getLocalizedMessage()));
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                    }
                    // The full stack trace is logged only when ExistsCheck.isDebug is set;
                    // otherwise the line ends with an empty string.
                    AdLogUtil.Log().d("vungle_log", "init onError " + (ExistsCheck.isDebug ? Log.getStackTraceString(exception) : ""));
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    AdLogUtil.Log().d("vungle_log", "onAutoCacheAdAvailable " + placementId);
                }
            });
        } else {
            // Without a network no init is attempted and the load fails at once with 30003.
            adFailedToLoad(new TAdErrorCode(30003, "Vungle Ads failed to load ad error with mNetwork == null "));
        }
    }


    @Override
    public void showBanner() {
        AdLogUtil.Log().d("vungle_log", "showBanner");
        // Only toggles visibility of the view built by getBanner; calling this before getBanner
        // has produced a view reports a show error.
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("vungle_log", "showBanner error");
        }
    }


}

/*
 * Shows a Max banner through the common BaseBanner contract. getBanner lazily builds the
 * MaxAdView, sizes it and attaches the listener. onBannerLoad then starts SDK initialization, and
 * its callback onSdkInitialized issues loadAd. So getBanner must have produced a view, and the SDK
 * must already exist, or loading fails or never starts. The listener turns SDK events into the
 * base class's load, impression, click, close and show-error callbacks. onBannerDestroy detaches
 * and destroys the view.
 */
package com.tornetra.max.executer;

import static com.tornetra.max.check.ExistsCheck.MAX_TAG;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxBanner extends BaseBanner {
    public MaxAdView adView;
    /**
     * Values 0 to 3 give a 320dp adaptive banner; any other value gives a full-width banner with a
     * fixed height.
     */
    public final int adSizeType;
    public MaxBanner(Context context, Network network, int adSizeType) {
        super(context, network);
        this.adSizeType = adSizeType;
        // Created once per banner; onBannerDestroy clears it, so a view built later would get a
        // null listener.
        adViewListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // A null ad is reported as a load failure with code 30003.
                if (ad != null){
                    try {
                        double revenue = ad.getRevenue();
                        // Zero or negative revenue leaves the eCPM unset. Revenue is scaled by
                        // 1000 and then by 100, so 0.002 becomes 200.0.
                        if (revenue>0){
                            AdLogUtil.Log().d(MAX_TAG,"onAdLoad，max price" + revenue);
                            setEcpmPrice(100.0*revenue*1000d);
                        }
                        AdLogUtil.Log().d(MAX_TAG,"onAdLoad，max price:" +  revenue);
                    } catch (Exception e) {
                        AdLogUtil.Log().d(MAX_TAG, Log.getStackTraceString(e));
                    }
                    adLoaded();
                }else {
                    notifyLoadFailedNullAd(MaxBanner.this,new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Impression and click are reported without extra data.
                adImpression(null);
                AdLogUtil.Log().d(MAX_TAG, "Max Ads onAdShowed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                notifyAdClosed(MaxBanner.this);
                AdLogUtil.Log().d(MAX_TAG, "Max Ads onAdDismissed");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                adClicked(null);
                AdLogUtil.Log().d(MAX_TAG, "Max Ads onAdClick");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError e) {
                // A null error falls back to code 30003 instead of the SDK's code and message.
                if (e != null) {
                    notifyLoadFailed(MaxBanner.this,new TAdErrorCode(e.getCode(), "Max Ads failed to load ad with error message: " + e.getMessage()));
                    AdLogUtil.Log().d(MAX_TAG, "Max onError max code：" + e.getCode() + "，message：" + e.getMessage());
                } else {
                    notifyLoadFailedWithoutError(MaxBanner.this,new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError e) {
                AdLogUtil.Log().d(MAX_TAG, "MaxAd --> onAdDisplayFailed");
                if (e != null) {
                    notifyShowFailed(MaxBanner.this,new TAdErrorCode(e.getCode(), "MaxAd --> onAdDisplayFailed"));
                } else {
                    notifyShowFailedWithoutError(MaxBanner.this,TAdErrorCode.ERROR_SHOW_EXCEPTION);
                }
            }
        };
    }

    /**
     * These static helpers only forward; all three load-failure variants end in the same
     * adFailedToLoad call.
     */
    public static void notifyAdClosed(MaxBanner banner) {
        banner.adClosed();
    }

    public static void notifyLoadFailedNullAd(MaxBanner banner, TAdErrorCode code) {
        banner.adFailedToLoad(code);
    }

    public static void notifyLoadFailed(MaxBanner banner, TAdErrorCode code) {
        banner.adFailedToLoad(code);
    }

    public static void notifyLoadFailedWithoutError(MaxBanner banner, TAdErrorCode code) {
        banner.adFailedToLoad(code);
    }

    public static void notifyShowFailed(MaxBanner banner, TAdErrorCode code) {
        banner.onAdShowError(code);
    }

    public static void notifyShowFailedWithoutError(MaxBanner banner, TAdErrorCode code) {
        banner.onAdShowError(code);
    }

    /**
     * timeStart comes from onBannerLoad, so the log shows how long SDK initialization took. If no
     * view was built, the load fails instead.
     */
    public final void onSdkInitialized(long timeStart, AppLovinSdkConfiguration configuration) {
        AdLogUtil.Log().d(MAX_TAG, "banner onSdkInitialized time：  " + (System.currentTimeMillis() - timeStart));
        if (adView != null) {
            adView.loadAd();
        } else {
            adFailedToLoad(new TAdErrorCode(30003,"Max Ads failed to load ad error with adView == null"));
        }

    }

    public MaxAdViewAdListener adViewListener;

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d(MAX_TAG, "destroy" + getLogString());
    }

    @Override
    public View getBanner() {
        AdLogUtil.Log().d(MAX_TAG, "getBanner " + adView);
        Context context = null;
        // The view and SDK get the application context rather than the caller's context.
        if (mContext != null && mContext.get()!=null) {
            context = mContext.get();
        }
        if (context != null) {
            context = context.getApplicationContext();
        }

        // Builds only on the first call that has a context, a non-empty seat id and application
        // id, and an SDK; otherwise the current adView, possibly null, is returned unchanged.
        if (adView == null && context != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId())
                && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
            String unitId = mNetwork.getCodeSeatId();
            // Returns the cached SDK instance checked just above, so requireNonNull does not throw
            // here.
            adView = new MaxAdView(unitId, MaxAdFormat.BANNER,Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())) , context);
            adView.setExtraParameter("adaptive_banner", "true"); // 启用自适应广告位
            int width = 0;
            int height = 0;
            switch (adSizeType){
                case 0:
                case 1:
                case 2:
                case 3:
                    // Width is converted to pixels right away, while the adaptive height for 320dp
                    // stays in dp until the shared conversion below.
                    adView.setLocalExtraParameter("adaptive_banner_width", 320);
                    width = AppLovinSdkUtils.dpToPx(context, 320);
                    height = adView.getAdFormat().getAdaptiveSize(320,context).getHeight();
                    break;
                default:
                    height = AppLovinSdkUtils.isTablet(context) ? 90 : 50;
                    // -1 equals MATCH_PARENT, so the view fills its parent's width; this value is
                    // not run through dpToPx.
                    width = -1;
                    break;
            }
            // Both branches leave height in dp; for example, 50dp at density 2.0 becomes 100px.
            height = AppLovinSdkUtils.dpToPx(context, height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            adView.setLayoutParams(layoutParams);
            adView.setListener(adViewListener);
        }

        return adView;
    }


    @Override
    public void onBannerDestroy() {
        AdLogUtil.Log().d(MAX_TAG, "onBannerDestroy");
        // Cleared before the view goes, so no further SDK events reach this banner.
        adViewListener = null;

        if (adView != null) {
            adView.setListener(null);
            adView.destroy();
            // Clearing the field lets a later getBanner call build a new view.
            adView = null;
        }
    }

    @Override
    public void onBannerLoad() {
        AdLogUtil.Log().d(MAX_TAG, "onBannerLoad");
        long startTime = System.currentTimeMillis();
        // The callback runs only if the shared SDK was already built, for example by getBanner;
        // otherwise nothing loads.
        ExistsCheck.initAdSource(configuration -> onSdkInitialized(startTime,configuration));
    }


    @Override
    public void showBanner() {
        AdLogUtil.Log().d(MAX_TAG, "showBanner");
        if (adView != null) {
            // Only changes visibility; loading is triggered by onBannerLoad.
            adView.setVisibility(View.VISIBLE);
        }
    }
}

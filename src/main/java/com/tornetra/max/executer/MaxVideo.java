/*
 * Adapts an AppLovin MAX rewarded ad to the BaseVideo lifecycle, with the shared rewardedAd field
 * tying the methods together. initVideo must run before any load: it creates rewardedAd and
 * attaches a listener that turns SDK callbacks into base-class events for loaded, failed,
 * impression, click, close, reward and show error. onVideoStartLoad passes loadRewardedAd to
 * ExistsCheck.initAdSource as a callback, and that callback calls loadAd on the same instance.
 * isLoaded and onVideoShow read the field, and destroyAd detaches the listener, destroys the ad
 * and clears both fields.
 */
package com.tornetra.max.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cloud.sdk.commonutil.util.ActivityProvider;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

public class MaxVideo extends BaseVideo {

    /**
     * Null until initVideo's checks all pass, and set back to null by destroyAd, so every use
     * checks it first.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * Also installed on rewardedAd; holding it here lets destroyAd drop the reference.
     */
    public MaxRewardedAdListener rewardedAdListener;

    public MaxVideo(Context context, Network adSource) {
        super(context, adSource);
    }

    @Override
    public void onVideoStartLoad() {
        // The load does not happen here: loadRewardedAd runs later as the callback and receives an
        // AppLovinSdkConfiguration.
        ExistsCheck.initAdSource(this::loadRewardedAd);
    }

    /**
     * The configuration argument is not used. If initVideo was skipped or its checks failed, a
     * load failure is reported instead; otherwise the result arrives later through onAdLoaded or
     * onAdLoadFailed.
     */
    private void loadRewardedAd(AppLovinSdkConfiguration configuration) {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        } else {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with rewardedAd == null"));
        }
    }

    @Override
    public void initVideo() {
        // Gives the anonymous listener an explicit handle on this instance for the static report
        // helpers.
        final MaxVideo maxVideo = this;
        Context acContext = null;
        // mContext is a reference whose target may be gone, so get() is checked and acContext
        // stays null in that case.
        if (mContext != null && mContext.get() != null) {
            acContext = this.mContext.get();
        }

        // Every condition must hold, including a current activity and non-empty seat and
        // application ids; if any one fails, the else branch reports a single load failure.
        if (acContext != null && ActivityProvider.getActivity() != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId())
                && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(acContext, mNetwork.getApplicationId()) != null) {
            // The code seat id is used as the MAX ad unit id, paired with the SDK instance for the
            // application id and the current activity.
            rewardedAd = MaxRewardedAd.getInstance(mNetwork.getCodeSeatId(), ExistsCheck.getAppLovinSdk(acContext, mNetwork.getApplicationId()), ActivityProvider.getActivity());
            rewardedAdListener = new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // A null ad is reported as a load failure rather than as loaded.
                    if (ad != null) {
                        try {
                            // Revenue is multiplied by 100 and then 1000 before being stored as
                            // the eCPM price; for example 0.0025 becomes 250.0. Zero or negative
                            // revenue leaves any earlier price in place.
                            double maxPrice = ad.getRevenue();
                            if (maxPrice > 0) {
                                maxVideo.setEcpmPrice(maxPrice * 100 * 1000);
                            }
                            AdLogUtil.Log().d("max_log", "onAdLoad\uFF0Cmax price:" + maxPrice);
                        } catch (Exception e) {
                            AdLogUtil.Log().d("max_log", Log.getStackTraceString(e));
                        }
                        // Runs even when reading the revenue threw, because the try block only
                        // guards the price step.
                        maxVideo.adLoaded();
                    } else {
                        reportNullAdLoaded(maxVideo, new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Rewarded ad failed to load.
                    if (error != null) {
                        // The SDK's own error code and message are passed through unchanged.
                        reportLoadFailure(maxVideo, new TAdErrorCode(error.getCode(), "Max Ads failed to load ad with error message: " + error.getMessage()));
                        AdLogUtil.Log().d("max_log", "Max onError max code\uFF1A" + error.getCode() + "\uFF0Cmessage\uFF1A" + error.getMessage());
                    } else {
                        reportUnknownLoadFailure(maxVideo, new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Impression and click are reported with null as their argument.
                    maxVideo.adImpression(null);
                    AdLogUtil.Log().d("max_log", "Max Ads onAdShowed");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    maxVideo.adClicked(null);
                    AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // The ad being hidden is the close event for this adapter.
                    reportClosed(maxVideo);
                    AdLogUtil.Log().d("max_log", "Max Ads onAdDismissed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                    if (error != null) {
                        // Keeps the SDK's code; when no error object arrives, the shared
                        // ERROR_SHOW_EXCEPTION code is used instead.
                        reportShowError(maxVideo, new TAdErrorCode(error.getCode(), "MaxAd --> onAdDisplayFailed"));
                    } else {
                        reportShowException(maxVideo, TAdErrorCode.ERROR_SHOW_EXCEPTION);
                    }
                }

                // Start and completion report nothing; only onUserRewarded raises the reward
                // event.
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    notifyReward(maxVideo);
                    AdLogUtil.Log().d("max_log", "Max Ads onUserEarnedReward");
                }
            };
            // The listener is attached before any loadAd call, so the result of the first load
            // reaches it.
            rewardedAd.setListener(rewardedAdListener);
        } else {
            adFailedToLoad(new TAdErrorCode(30001, "Max Ads failed to load ad error with mNetwork == null"));
        }
    }

    @Override
    public boolean isLoaded() {
        // The instance existing is not enough: the SDK must also report it ready.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void onVideoShow(Activity activity) {
        // Show the loaded ad
        if (rewardedAd != null) {
            // The outcome comes back through onAdDisplayed or onAdDisplayFailed on the listener.
            rewardedAd.showAd();
        } else {
            onAdShowError(new TAdErrorCode(50001, "MAX Ads failed to show, rewardedAd is null"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show, pageRewardedAd is null");
        }
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first; then the listener is removed from the ad before destroy(), so
        // no further callbacks reach this object.
        super.destroyAd();
        rewardedAdListener = null;
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    /**
     * Each static helper forwards to one base-class method, and several share adFailedToLoad or
     * onAdShowError, so the separate names only tell the call sites apart.
     */
    public static void notifyReward(MaxVideo maxVideo) {
        maxVideo.onReward();
    }

    public static void reportNullAdLoaded(MaxVideo maxVideo, TAdErrorCode error) {
        maxVideo.adFailedToLoad(error);
    }

    public static void reportClosed(MaxVideo maxVideo) {
        maxVideo.adClosed();
    }

    public static void reportLoadFailure(MaxVideo maxVideo, TAdErrorCode error) {
        maxVideo.adFailedToLoad(error);
    }

    public static void reportUnknownLoadFailure(MaxVideo maxVideo, TAdErrorCode error) {
        maxVideo.adFailedToLoad(error);
    }

    public static void reportShowError(MaxVideo maxVideo, TAdErrorCode error) {
        maxVideo.onAdShowError(error);
    }

    public static void reportShowException(MaxVideo maxVideo, TAdErrorCode error) {
        maxVideo.onAdShowError(error);
    }
}

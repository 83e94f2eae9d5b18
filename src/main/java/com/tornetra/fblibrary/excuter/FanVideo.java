/*
 * Adapts the Audience Network rewarded video to the BaseVideo lifecycle. initVideo builds the ad
 * object and a listener from the held context and Network, and onVideoStartLoad waits for the SDK
 * init callback before loading, with or without a real-time bid payload. The listener forwards
 * load, failure, click, impression, reward and close events through the inherited methods, and
 * onVideoShow shows the ad when an ad object exists. An error, a close or destroyAd drops the ad
 * object, so isLoaded turns false and initVideo must build a new one before onVideoStartLoad will
 * load again.
 */
package com.tornetra.fblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.util.f_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;

public class FanVideo extends BaseVideo {
    public RewardedVideoAd rewardedVideoAd;
    public RewardedVideoAdListener rewardedVideoListener;

    public FanVideo(Context context, Network network) {
        super(context, network);
    }

    public final void loadFanVideo() {
        super.loadAd();
    }

    @Override
    public void loadAd() {
        loadFanVideo();
    }

    @Override
    public void onVideoShow(Activity activity) {
        // rewardedVideoAd is null after an error, a close or destroyAd, so a show at that point is
        // reported as a show error instead of reaching the SDK.
        if (rewardedVideoAd != null) {
            AdLogUtil.Log().d("video", "FanVideo --> onVideoShow." + getLogString());
            rewardedVideoAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("video", "FanVideo --> The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * True once the ad object has loaded an ad. It becomes false after an error, a close or
     * destroyAd.
     */
    @Override
    public boolean isLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public boolean isExpired() {
        // Base expiry first; otherwise the SDK's invalidation flag decides, and the result is
        // false when no ad object exists.
        boolean ret = super.isExpired();
        if (ret) {
            return true;
        }
        ret = false;
        if (rewardedVideoAd != null) {
            ret = rewardedVideoAd.isAdInvalidated();
        }
        return ret;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (rewardedVideoListener != null) {
            rewardedVideoListener = null;
        }
        AdLogUtil.Log().d("video", "destroyAd " + getLogString());
    }

    @Override
    public void initVideo() {
        // Both the context and the Network are needed; if either is missing no ad object is built
        // and onVideoStartLoad does nothing.
        if (mContext != null && mContext.get() != null) {
            Context context = mContext.get();
            if (context != null && mNetwork != null) {
                rewardedVideoAd = new RewardedVideoAd(context, mNetwork.getCodeSeatId());
                rewardedVideoListener = new RewardedVideoAdListener() {

                    // Fired once the ad has been clicked.
                    @Override
                    public void onAdClicked(Ad ad) {
                        AdLogUtil.Log().d("video", "FanVideo --> Ad onAdClicked." + getLogString());
                        // Video events pass null in place of per-ad info.
                        adClicked(null);
                    }

                    /* Called once the ad has been loaded.*/
                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdLogUtil.Log().d("video", "FanVideo --> Video Ad was loaded." + getLogString());
                        FanVideo.this.adLoaded();
                    }

                    // Fired once there has been an error.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Failure is reported only when the SDK supplies an error, but the ad
                        // object is dropped in either case, so isLoaded becomes false and
                        // onVideoShow reports a show error.
                        if (adError != null) {
                            AdLogUtil.Log().w("video", "FanVideo --> ad load failed, error :" + adError.getErrorMessage() + getLogString());
                            FanVideo.this.adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                        }
                        rewardedVideoAd = null;
                    }

                    /* Fired once the ad has been shown*/
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        AdLogUtil.Log().d("video", "FanVideo --> Ad was shown." + getLogString());
                        adImpression(null);
                    }

                    /* Fired once the rewarded video has been closed*/
                    @Override
                    public void onRewardedVideoClosed() {
                        // The ad is used once: it is destroyed and dropped before adClosed, so a
                        // later load needs initVideo to build a new object.
                        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
                        rewardedVideoAd = null;
                        AdLogUtil.Log().d("video", "FanVideo --> video is adClosed" + getLogString());
                        FanVideo.this.adClosed();
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        AdLogUtil.Log().d("video", "FanVideo --> The user earned the reward." + getLogString());
                        // The reward is granted on completion, separately from the close event
                        // that follows.
                        onReward();
                    }
                };
            }
        }
    }

    @Override
    public void onVideoStartLoad() {
        // Both objects from initVideo must exist; otherwise the call returns without loading and
        // without reporting a failure.
        if(rewardedVideoAd!= null&&rewardedVideoListener!=null){
            try {
                final long startTime = System.currentTimeMillis();
                ExistsCheck.initFan(f_2.a(), new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        AdLogUtil.Log().d("FanVideo", "onInitialized " + (System.currentTimeMillis() - startTime));
                        // Rechecked because this runs after init completes, when an error, a close
                        // or destroyAd may already have cleared the ad; any failed condition is
                        // reported as ERROR_AD_SOURCE_INIT_FAILED.
                        if (initResult != null && initResult.isSuccess() && rewardedVideoAd != null && mNetwork != null) {
                            try {
                                String payload=null;
                                if(mNetwork.getBidInfo() !=null){
                                    payload= mNetwork.getBidInfo().getPayload();
                                }
                                // An empty payload means a plain load; otherwise the bid is passed
                                // with withBid and then cleared from the Network, so one payload
                                // serves only one load.
                                if (TextUtils.isEmpty(payload)){
                                    rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                                            .withAdListener(rewardedVideoListener)
                                            .build()
                                    );
                                }else {
                                    rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                                            .withBid(mNetwork.getBidInfo().getPayload())
                                            .withAdListener(rewardedVideoListener)
                                            .build()
                                    );
                                    mNetwork.setBidInfo(null);
                                }

                            } catch (Exception e) {
                                // Exceptions from building or starting the load are logged without
                                // a failure callback.
                                AdLogUtil.Log().e("FanVideo","onVideoStartLoad " + Log.getStackTraceString(e));
                            }

                        } else {
                            FanVideo.this.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while starting init are logged; no adFailedToLoad is sent from
                // here.
                AdLogUtil.Log().e("FanVideo",Log.getStackTraceString(e));
            }

        }

    }


    @Override
    public boolean isSupportStopRequest() {
        return true;
    }

}

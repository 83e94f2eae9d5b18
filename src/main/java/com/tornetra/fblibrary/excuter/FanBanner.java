/*
 * Wraps an Audience Network AdView as a BaseBanner and forwards its SDK events to the base class
 * callbacks. getBanner must run first, because it builds the view and its listener once, and
 * onBannerLoad later uses both. onBannerLoad initializes Audience Network on PlatformUtil.handler
 * before loading. A load uses the bid payload from the Network when one is present and clears it
 * after that single use. Showing just makes the view visible, and onBannerDestroy releases the
 * view so a later getBanner builds a fresh one.
 */
package com.tornetra.fblibrary.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloud.sdk.commonutil.util.ContextUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;

import java.lang.ref.WeakReference;

public class FanBanner extends BaseBanner<AdView> {
    /**
     * Size code passed in by the caller, mapped to an AdSize in getBanner.
     */
    public int bannerSize;
    public AdView adView;
    public AdListener adListener;
    public AdSize adSize;

    public FanBanner(Context context, Network network, int size) {
        super(context, network);
        // Keeps only a weak reference to the caller's context; the AdView itself is built from
        // ContextUtil's context.
        mContext = new WeakReference<>(context);
        this.bannerSize = size;
        AdLogUtil.Log().d("FanBanner", "bannerSize:=" + size + getLogString());
    }

    /**
     * Public, final route to BaseBanner.loadAd, which the loadAd override below also uses.
     */
    public final void callSuperLoadAd() {
        super.loadAd();
    }

    @Override
    public AdView getBanner() {
        // Builds the view and listener lazily, once. Later calls return the same view until
        // onBannerDestroy clears it. Without a Network, or with an empty seat id, it returns null
        // and builds nothing.
        if (null == adView) {
            if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                return null;
            }
            // Code 0 and any unknown code give BANNER_HEIGHT_50, codes 1 and 3 both give
            // BANNER_HEIGHT_90, and code 2 gives RECTANGLE_HEIGHT_250. For example, size 7 falls
            // to the default and gets height 50.
            switch (bannerSize) {
                case 0:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
                case 1:
                    adSize = AdSize.BANNER_HEIGHT_90;
                    break;
                case 2:
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                    break;
                case 3:
                    adSize = AdSize.BANNER_HEIGHT_90;
                    break;
                default:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
            }
            adView = new AdView(ContextUtil.getContext(), mNetwork.getCodeSeatId(), adSize);
            final FanBanner banner = this;
            // The listener is only stored here. It is attached through the load config built in
            // onBannerLoad, so SDK events reach the base class only for loads started there.
            adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log()
                            .w("FanBanner", "banner onError:" + adError.getErrorCode() + banner
                                    .getLogString());
                    // SDK load errors are forwarded with the SDK's own code and message unchanged.
                    banner.adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdLoaded" + banner.getLogString());
                    banner.adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdClicked" + banner.getLogString());
                    banner.adClicked(null);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLogUtil.Log()
                            .d("FanBanner", "banner onLoggingImpression" + banner
                                    .getLogString());
                    banner.adImpression(null);
                }
            };
        }
        return adView;
    }

    @Override
    public boolean isExpired() {
        if (adView != null) {
            // Expired when the SDK has invalidated the loaded view, or when the base class's own
            // expiry rule says so.
            return adView.isAdInvalidated() || super.isExpired();
        } else {
            return super.isExpired();
        }
    }

    @Override
    public void loadAd() {
        callSuperLoadAd();
    }

    @Override
    public void onBannerDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onBannerLoad() {
        // Work runs on PlatformUtil.handler. Audience Network is initialized before each load, and
        // the load itself happens inside the init callback.
        post(PlatformUtil.handler, new Runnable() {
            @Override
            public void run() {
                try {
                    final long startTime = System.currentTimeMillis();
                    ExistsCheck.initFan(ContextUtil.getContext(), new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            AdLogUtil.Log().d("FanBanner", "onInitialized " + (System.currentTimeMillis() - startTime));
                            // Needs a successful init, a view that still exists and a Network. If
                            // the view was destroyed meanwhile or getBanner never built it, the
                            // load fails with code 30001 and the init message, or with an empty
                            // message when the result is null.
                            if (initResult != null && initResult.isSuccess()
                                    && adView != null && mNetwork != null) {
                                String payload = mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null;
                                // With no payload the view loads without a bid; with a payload it
                                // loads using that bid.
                                if (TextUtils.isEmpty(payload)) {
                                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                                } else {
                                    AdLogUtil.Log().d("FanBanner", "load banner with bid info");
                                    adView.loadAd(adView.buildLoadAdConfig()
                                            .withAdListener(adListener)
                                            .withBid(mNetwork.getBidInfo()
                                                    .getPayload())
                                            .build());
                                    // The bid is cleared after use so a later load does not resend
                                    // the same payload.
                                    mNetwork.setBidInfo(null);
                                }
                            } else {
                                adFailedToLoad(new TAdErrorCode(
                                        30001, initResult == null ? "" : initResult.getMessage()));
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception here is only logged; no failure callback reaches the base
                    // class.
                    AdLogUtil.Log().e("FanBanner", "onBannerLoad " + Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void showBanner() {
        if (null != adView) {
            // Showing only makes the already built view visible. A null view reports
            // ERROR_SHOW_EXCEPTION instead.
            adView.setVisibility(View.VISIBLE);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("FanBanner", "showBanner error,adView is null");
        }
    }

    @Override
    public void destroyAd() {
        // The AdView itself is released in onBannerDestroy, not here.
        super.destroyAd();
        AdLogUtil.Log().d("FanBanner", "destroyAd " + getLogString());
    }

    @Override
    public boolean isSupportRtBidding() {
        // Consistent with onBannerLoad, which consumes a bid payload from the Network.
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}

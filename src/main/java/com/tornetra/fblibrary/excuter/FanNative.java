/*
 * Adapts the Audience Network native and native-banner ads to the BaseNative lifecycle. initNative
 * builds the SDK ad object and one listener, and onNativeAdStartLoad later posts to
 * PlatformUtil.handler, waits for the SDK init callback and only then loads, adding a real-time
 * bid payload when the Network carries one. The listener turns each loaded ad into a
 * TAdNativeInfo, runs the base filter, and reports the result through adLoaded or adFailedToLoad.
 * registerViewForInteraction binds a shown ad to the caller's container and remembers its
 * AdNativeInfo, which the click and impression callbacks then report until destroyAd releases the
 * SDK object and clears it.
 */
package com.tornetra.fblibrary.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.sdk.commonutil.util.f_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.common.view.TIconView;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class FanNative extends BaseNative {
    /**
     * SDK ad object built by initNative, a NativeBannerAd or a NativeAd depending on mAdt; null
     * before initNative, when there is no Network, and after destroyAd.
     */
    public NativeAdBase nativeAdBase;
    public NativeAdListener nativeAdListener;
    /**
     * Info of the ad last passed to registerViewForInteraction; the click and impression callbacks
     * report this value, so they report null after destroyAd.
     */
    public AdNativeInfo adNativeInfo;

    public FanNative(Context context, Network network,int adt) {
        super(context, network,adt);
    }

    public final void loadFanAd() {
        super.loadAd();
        AdLogUtil.Log().d("FanNative", "fan native load mPlacementId:" + (mNetwork != null ? mNetwork.getCodeSeatId() : "  num:" + mAdCount));
    }

    @Override
    public void loadAd() {
        loadFanAd();
    }

    @Override
    public boolean isExpired() {
        // Base expiry wins outright; otherwise the SDK's own invalidation flag decides, and the
        // result stays false when no ad object exists.
        boolean ret = super.isExpired();
        if (ret) {
            return true;
        } else {
            ret = false;
        }
        if (nativeAdBase != null) {
            ret = nativeAdBase.isAdInvalidated();
        }
        return ret;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (nativeAdBase != null) {
            nativeAdBase.destroy();
            // Clearing the field matters for a pending load: the init callback in
            // onNativeAdStartLoad rechecks nativeAdBase and reports a failure instead of loading.
            nativeAdBase = null;
        }
        adNativeInfo=null;
        AdLogUtil.Log().d("FanNative", "fan destroy" + getLogString());
    }

    @Override
    public void initNative() {
        // Without a Network nothing is created, so nativeAdBase stays null and onNativeAdStartLoad
        // later does nothing.
        if (mNetwork != null) {
            // ad type 10 uses the banner-style native ad
            if(mAdt==10){
                nativeAdBase = new NativeBannerAd(f_2.a().getApplicationContext(), mNetwork.getCodeSeatId());
            }else {
                nativeAdBase = new NativeAd(f_2.a().getApplicationContext(), mNetwork.getCodeSeatId());
            }
            // The listener is only built here; it is attached to the ad through the load config in
            // onNativeAdStartLoad.
            nativeAdListener = new NativeAdListener() {
                @Override
                public void onError(final Ad ad, final AdError cause) {
                    AdLogUtil.Log().w("FanNative", "fan native is error, error code is " + cause.getErrorCode()
                            + ", error msg is " + cause.getErrorMessage());
                    FanNative.this.adFailedToLoad(new TAdErrorCode(cause.getErrorCode(), cause.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    TAdNativeInfo info = PlatformUtil.getTAdNativeInfo(ad, mAdt,getTtl(),FanNative.this);
                    // filter returns 0 when the ad passes; any other value means rejection, the
                    // info is released, and that value is reused as the error code, e.g. a result
                    // of 3 with an empty list reports TAdErrorCode(3, "ad filter").
                    int filter=FanNative.this.filter(info);
                    if (filter==0) {
                        mNatives.add(info);
                    } else {
                        AdUtil.release(info);
                    }
                    // The check is on the whole mNatives list, not on this ad alone, so success is
                    // reported whenever the list holds any ad.
                    if (!mNatives.isEmpty()) {
                        FanNative.this.adLoaded(mNatives);
                    } else {
                        FanNative.this.adFailedToLoad(new TAdErrorCode(filter,"ad filter"));
                        AdLogUtil.Log().w("FanNative", "ad not pass sensitive check or no icon or image filter:"+filter);
                    }

                }

                @Override
                public void onAdClicked(final Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan ad clicked");
                    FanNative.this.adClicked(adNativeInfo);
                }

                @Override
                public void onLoggingImpression(final Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan ad impression");
                    FanNative.this.adImpression(adNativeInfo);
                }

                @Override
                public void onMediaDownloaded(final Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan native ad media download");
                }
            };
        }
    }

    @Override
    public void onNativeAdStartLoad() {
        if (nativeAdBase != null) {
            // Work is posted to PlatformUtil.handler, and the actual load waits for the SDK init
            // callback.
            post(PlatformUtil.handler, new Runnable() {
                @Override
                public void run() {
                    try {
                        final long startTime = System.currentTimeMillis();
                        ExistsCheck.initFan(f_2.a(), new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                AdLogUtil.Log().d("FanNative", "onInitialized " + (System.currentTimeMillis() - startTime));
                                // Rechecked because this runs after init completes: destroyAd may
                                // have cleared nativeAdBase meanwhile. Any failed condition is
                                // reported with code 30001 and the init message, or an empty
                                // message when there is no result.
                                if (initResult != null && initResult.isSuccess() && nativeAdBase != null && mNetwork != null) {
                                    String payload = null;
                                    if (mNetwork.getBidInfo() !=null){
                                        payload= mNetwork.getBidInfo().getPayload();
                                    }
                                    // An empty payload means a plain load; otherwise the bid is
                                    // passed with withBid and then cleared from the Network, so
                                    // one payload serves only one load.
                                    if (TextUtils.isEmpty(payload)) {
                                        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's
                                        // media as part of the load.
                                        nativeAdBase.loadAd(nativeAdBase.buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build()
                                        );
                                    } else {
                                        nativeAdBase.loadAd(nativeAdBase.buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                                                .withBid(mNetwork.getBidInfo().getPayload()).build()
                                        );
                                        mNetwork.setBidInfo(null);
                                    }
                                } else {
                                    String errorMsg = initResult == null ? "" : initResult.getMessage();
                                    TAdErrorCode adErrorCode = new TAdErrorCode(30001, errorMsg);
                                    FanNative.this.adFailedToLoad(adErrorCode);
                                }

                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while starting init are logged here; this path sends
                        // no adFailedToLoad.
                        AdLogUtil.Log().e("FanNative", "onNativeAdStartLoad " + Log.getStackTraceString(e));
                    }

                }
            });
        }
    }


    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdNativeInfo adNativeInfo) {
        // Stored before the validity check, so even a failed show leaves this info as the one
        // later callbacks report.
        this.adNativeInfo=adNativeInfo;
        logTrigerShow(adNativeInfo);
        NativeAdBase adBase = (NativeAdBase) adNativeInfo.getNativeAdWrapper().getNativeAd();
        // A missing container, a missing SDK object or an ad that has not finished loading is
        // reported as a show error, and nothing is registered.
        if (container == null || adBase == null || !adBase.isAdLoaded()) {
            onAdShowError(adNativeInfo,TAdErrorCode.ERROR_SHOW_EXCEPTION);
            AdLogUtil.Log().e("FanNative", "registerViewForInteraction show error,adBase is null or expired");
            return;
        }
        // Any earlier registration of this ad is dropped first so the SDK binds only the new
        // container.
        unregisterView(adNativeInfo);
        List<View> mediaAndIconViews = new ArrayList<>();
        PlatformUtil.findFbMediaViewAndIconView(container, mediaAndIconViews);
        MediaView mediaView = null;
        MediaView iconView = null;
        // A MediaView whose parent is a TIconView is taken as the icon and any other as the main
        // media; when several match, the last one found wins, and either stays null when none is
        // found.
        for (View view : mediaAndIconViews) {
            if (view instanceof MediaView) {
                if (view.getParent() instanceof TIconView) {
                    iconView = (MediaView) view;
                } else {
                    mediaView = (MediaView) view;
                }
            }
        }
        // A NativeBannerAd has no main media slot, so only the icon view is passed to it.
        if (adBase instanceof NativeAd) {
            ((NativeAd) adBase).registerViewForInteraction(container, mediaView, iconView, clickViews);
        } else if (adBase instanceof NativeBannerAd) {
            ((NativeBannerAd) adBase).registerViewForInteraction(container, iconView, clickViews);
        }

    }

    @Override
    public void unregisterView(AdNativeInfo adNativeInfo) {
        NativeAdBase adBase = (NativeAdBase) adNativeInfo.getNativeAdWrapper().getNativeAd();
        if (adBase != null) {
            adBase.unregisterView();
        }
    }

    @Override
    public boolean isSupportRtBidding() {
        // Declares support for real-time bidding; the bid payload reaches the SDK in
        // onNativeAdStartLoad.
        return true;
    }
    @Override
    public  boolean isSupportStopRequest(){
        return true;
    }

}

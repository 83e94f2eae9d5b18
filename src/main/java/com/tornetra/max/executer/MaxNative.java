/*
 * Loads one AppLovin MAX native ad and exposes it as a TAdNativeInfo entry in the base class's
 * mNatives list. The listener is built in the constructor, and initNative then creates the
 * MaxNativeAdLoader and attaches the listener to it. onNativeAdStartLoad waits for
 * ExistsCheck.initAdSource before calling loadAd. A loaded ad replaces any earlier one, is
 * converted by PlatformUtil and run through the base filter, and only a passing entry is reported
 * as loaded. registerViewForInteraction renders the stored ad into a MaxNativeAdView that the
 * caller supplies, and destroyAd frees the ad before the loader that created it.
 */
package com.tornetra.max.executer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.max.check.ExistsCheck;
import com.tornetra.max.util.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class MaxNative extends BaseNative {

    /**
     * Created in initNative. It loads and renders ads and must outlive nativeAd, because it is
     * also used to destroy that ad.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the most recently loaded MAX ad, which render and destroy act on.
     */
    public MaxAd nativeAd;
    public MaxNativeAdListener nativeAdListener;

    public MaxNative(Context context, Network network, int adt) {
        super(context, network, adt);
        // The listener is built here, not in initNative, so it already exists when a loader is
        // created.
        nativeAdListener = new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                // release the previously loaded ad and its entries before keeping the new one
                if (null != nativeAdLoader && null != nativeAd) {
                    nativeAdLoader.destroy(nativeAd);
                }
                getNatives(MaxNative.this).clear();
                nativeAd = ad;
                AdLogUtil.Log().d("max_log", "onNativeAdLoaded");
                // When the ad or its native content is null, nothing is reported, although the old
                // ad has already been released and mNatives cleared above.
                if (ad != null && ad.getNativeAd() != null) {

                    // The entry carries the ad type and the ttl from the base class.
                    TAdNativeInfo ads =
                            PlatformUtil.getTAdNativeInfo(ad, mAdt, getTtl(), MaxNative.this);
                    // A result of 0 means the entry passed. Any other value is the reason code,
                    // which is also passed to the load error below.
                    int errorCode = filterNativeInfo(MaxNative.this, ads);
                    if (errorCode == 0) {
                        getNatives(MaxNative.this).add(ads);
                    } else {
                        // A rejected entry is released at once, because it is never added to the
                        // list.
                        AdUtil.release(ads);
                    }
                    // mNatives holds only this ad's entry, so a rejected ad reports a load error.
                    if (getNativesForFilter(MaxNative.this).size() > 0) {
                        adLoaded(getNativesForRender(MaxNative.this));
                    } else {
                        reportLoadError(
                                MaxNative.this,
                                new TAdErrorCode(errorCode, "ad filter"));
                        AdLogUtil.Log().w("max_log", "ad not pass sensitive check or no icon or image filter:" + errorCode);
                    }
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, MaxError error) {
                if (error != null) {
                    reportLoadErrorDetail(
                            MaxNative.this,
                            new TAdErrorCode(error.getCode(), "Max Ads failed to load ad with error message: " + error.getMessage()));
                    AdLogUtil.Log().d("max_log", "Max onError max code\uff1a" + error.getCode() + "\uff0cmessage\uff1a" + error.getMessage());
                } else {
                    reportUnknownLoadError(
                            MaxNative.this,
                            new TAdErrorCode(30003, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                adClicked(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
            }

            @Override
            public void onNativeAdExpired(MaxAd nativeAd) {
                // Delegates to the interface's default handling. Expiry is otherwise checked only
                // in registerViewForInteraction.
                super.onNativeAdExpired(nativeAd);
            }
        };
    }

    /**
     * These static forwarders give the listener access to base-class members through the outer
     * instance.
     */
    public static int filterNativeInfo(MaxNative maxNative, TAdNativeInfo info) {
        return maxNative.filter(info);
    }

    public static MaxAd getLoadedAd(MaxNative maxNative) {
        return maxNative.nativeAd;
    }

    public static MaxAd setLoadedAd(MaxNative maxNative, MaxAd ad) {
        maxNative.nativeAd = ad;
        return ad;
    }

    public static int getAdType(MaxNative maxNative) {
        return maxNative.mAdt;
    }

    /**
     * All three list accessors return the same mNatives list, so a change made through one is seen
     * by the others.
     */
    public static List getNatives(MaxNative maxNative) {
        return maxNative.mNatives;
    }

    public static List getNativesForFilter(MaxNative maxNative) {
        return maxNative.mNatives;
    }

    public static List getNativesForRender(MaxNative maxNative) {
        return maxNative.mNatives;
    }

    public static void reportLoadError(MaxNative maxNative,
                                       TAdErrorCode errorCode) {
        maxNative.adFailedToLoad(errorCode);
    }

    public static void reportLoadErrorDetail(MaxNative maxNative,
                                             TAdErrorCode errorCode) {
        maxNative.adFailedToLoad(errorCode);
    }

    public static void reportUnknownLoadError(MaxNative maxNative,
                                              TAdErrorCode errorCode) {
        maxNative.adFailedToLoad(errorCode);
    }

    @Override
    public void initNative() {
        Context context = mContext != null && mContext.get() != null ? mContext.get() : null;
        // Missing context, network ids or SDK instance fail the load at once with 30003 and leave
        // nativeAdLoader null. onSdkInitialized then reports failure as well.
        if (context == null || mNetwork == null
                || TextUtils.isEmpty(mNetwork.getCodeSeatId())
                || TextUtils.isEmpty(mNetwork.getApplicationId())
                || ExistsCheck.getAppLovinSdk(context,
                mNetwork.getApplicationId()) == null) {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with mNetwork == null"));
            return;
        }
        // Unlike the interstitial, the loader is built with the context rather than an Activity.
        // requireNonNull throws if the repeated SDK lookup yields null.
        nativeAdLoader = new MaxNativeAdLoader(mNetwork.getCodeSeatId(),
                Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context,
                        mNetwork.getApplicationId())),
                context);
        nativeAdLoader.setNativeAdListener(nativeAdListener);
    }

    @Override
    public void onNativeAdStartLoad() {
        long time = System.currentTimeMillis();
        // Loading waits for SDK initialisation, and the start time only feeds the log of how long
        // that took.
        ExistsCheck.initAdSource(appLovinSdkConfiguration -> onSdkInitialized(time, appLovinSdkConfiguration));
    }

    private void onSdkInitialized(long time, AppLovinSdkConfiguration sdkConfiguration) {
        AdLogUtil.Log().d("max_log", "interstitial onSdkInitialized time " + (System.currentTimeMillis() - time));
        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd();
        } else {
            adFailedToLoad(new TAdErrorCode(30003, "Max Ads failed to load ad error with nativeAdLoader == null"));
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdNativeInfo nativeInfo) {
        // The show is logged before any check, so it is recorded even when nothing is rendered.
        logTrigerShow(nativeInfo);
        // The caller must put a MaxNativeAdView as the container's first child. Otherwise
        // rendering is skipped and no error is reported.
        if (container == null || !(container.getChildAt(0) instanceof MaxNativeAdView)) {
            return;
        }
        // A missing or expired ad gets no render and no impression.
        if (nativeAd == null ||
                nativeAd.getNativeAd() == null
                || nativeAd.getNativeAd().isExpired()) {
            return;
        }
        MaxNativeAdView maxNativeAdView = (MaxNativeAdView) container.getChildAt(0);
        // Rendering fills the caller's view with the stored ad, and the impression is reported
        // right after it.
        nativeAdLoader.render(maxNativeAdView, nativeAd);
        adImpression(nativeInfo);
    }

    @Override
    public void unregisterView(@NonNull AdNativeInfo nativeInfo) {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The ad is destroyed through the loader, so this step must come before the loader is torn
        // down.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.setNativeAdListener(null);
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
        // All references are dropped here, so a later registerViewForInteraction returns early.
        nativeAdListener = null;
        nativeAd = null;
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }
}

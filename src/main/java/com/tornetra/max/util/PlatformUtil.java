/*
 * Converts a loaded MAX native ad into the platform's TAdNativeInfo. getTAdNativeInfo copies
 * title, body, call to action, icon and rating, sets the price, and wraps the MaxNativeAd in a
 * NativeAdWrapper. That wrapper's destroy releases the ad through the MaxNative loader and the
 * owning BaseNative. Any exception during conversion yields null.
 */
package com.tornetra.max.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.executer.MaxNative;

/**
 * <p>Data conversion factory, will convert platform data and SDK data
 */
public class PlatformUtil {

    /**
     * Returns null when maxAd, its native ad or baseNative is null, or when any step throws.
     * payloadType is stored as the ad type and weight as the ttl.
     */
    public static TAdNativeInfo getTAdNativeInfo(MaxAd maxAd, int payloadType, int weight, BaseNative baseNative) {
        try {
            if (maxAd == null || maxAd.getNativeAd() == null || baseNative == null) {
                return null;
            }
            MaxNativeAd maxNativeAd = maxAd.getNativeAd();
            AdNativeInfo adNativeInfo = new AdNativeInfo();
            if (baseNative.getNetwork() != null) {
                // The network's configured price is the starting value, replaced below by the
                // revenue-based value when revenue is positive.
                adNativeInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
            }
            adNativeInfo.setTriggerId(baseNative.getTriggerId());
            adNativeInfo.setNativeAdWrapper(new NativeAdWrapper<MaxNativeAd>(maxNativeAd, baseNative) {

                @Override
                public void destroy() {
                    if (baseNative != null) {
                        // The loader is destroyed only for a MaxNative with a loader;
                        // destroySingleAd runs for any non-null baseNative.
                        if (baseNative instanceof MaxNative &&
                            ((MaxNative) baseNative).nativeAdLoader != null) {
                            ((MaxNative) baseNative).nativeAdLoader.destroy(maxAd);
                        }
                        baseNative.destroySingleAd(adNativeInfo);
                    }
                }

                @Override
                public boolean isMaterielValid() {
                    // Material and image always count as valid; only the icon check requires a
                    // URI.
                    return true;
                }

                @Override
                public boolean isIconValid() {
                    return maxNativeAd.getIcon() != null && maxNativeAd.getIcon().getUri() != null;
                }

                @Override
                public boolean isImageValid() {
                    return true;
                }

                @Override
                public Bundle getTrackBundle() {
                    // Null when the wrapper has no ad implementation.
                    return getAdImpl() != null ? getAdImpl().mBundle : null;
                }
            });
            // A freshly created id that is reused as the create id at the end.
            adNativeInfo.setAdId(DeviceUtil.createAdId());
            // Empty text fields are skipped, so whatever AdNativeInfo holds by default stays.
            if (!TextUtils.isEmpty(maxNativeAd.getTitle())) {
                adNativeInfo.setTitle(maxNativeAd.getTitle());
            }
            if (!TextUtils.isEmpty(maxNativeAd.getBody())) {
                adNativeInfo.setDescription(maxNativeAd.getBody());
            }
            if (!TextUtils.isEmpty(maxNativeAd.getCallToAction())) {
                adNativeInfo.setAdCallToAction(maxNativeAd.getCallToAction());
            }
            AdNativeInfo.Image icon = null;
            if (maxNativeAd.getIcon() != null && maxNativeAd.getIcon().getUri() != null) {
                icon = new AdNativeInfo.Image();
                icon.setUrl(maxNativeAd.getIcon().getUri().toString());
            }
            // Set even when there is no icon URI, which stores null.
            adNativeInfo.setIcon(icon);
            if (maxNativeAd.getStarRating() != null) {
                adNativeInfo.setRating(maxNativeAd.getStarRating().toString());
            }
            // A separate try, so a failure reading revenue keeps the network price and still
            // returns the info; for example revenue 0.004 becomes 400.0.
            try {
                double maxPrice = maxAd.getRevenue();
                if (maxPrice > 0) {
                    adNativeInfo.setEcpmPrice(maxPrice * 100 * 1000);
                    AdLogUtil.Log().d("max_log", "onAdLoad\uFF0Cmax ptice:" + maxPrice);
                }
            } catch (Exception e) {
                AdLogUtil.Log().d("max_log", Log.getStackTraceString(e));
            }

            adNativeInfo.setAdType(payloadType);
            adNativeInfo.setTtl(weight);
            adNativeInfo.setAdSource(baseNative.getAdSource());

            adNativeInfo.setAdCreateId(adNativeInfo.getAdId());
            return adNativeInfo;
        } catch (Exception e) {
            // Logged as a warning, after which the method falls through to return null.
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
        }
        return null;
    }
}

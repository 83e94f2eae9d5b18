/*
 * Wraps a Facebook native ad so the shared native-ad layer can use it. The icon and image checks
 * read the wrapped ad, and the expiry check reads a separate source ad's invalidation flag.
 * Destroying releases the wrapped ad and then asks the owning BaseNative to drop this ad's
 * AdNativeInfo.
 */
package com.tornetra.fblibrary.excuter.util;

import android.os.Bundle;

import com.facebook.ads.NativeAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;

public class FacebookAdWrapper extends NativeAdWrapper<NativeAd> {

    public final NativeAd sourceAd;
    public final AdNativeInfo adNativeInfo;
    public final BaseNative baseNative;

    /**
     * The second argument goes to the superclass, while owner is the one kept in this class's
     * baseNative field and used by destroy; sourceAd is only read by isExpired.
     */
    public FacebookAdWrapper(NativeAd nativeAd, BaseNative baseNative, BaseNative owner, AdNativeInfo adNativeInfo, NativeAd sourceAd) {
        super(nativeAd, baseNative);
        this.baseNative = owner;
        this.adNativeInfo = adNativeInfo;
        this.sourceAd = sourceAd;
    }

    /**
     * 销毁操作
     */
    @Override
    public void destroy() {
        getNativeAd().destroy();
        // With no owner, only the SDK ad is destroyed and no bookkeeping is updated.
        if (baseNative != null) {
            baseNative.destroySingleAd(adNativeInfo);
        }
    }

    /**
     * 判断素材是否合规
     *
     * @return true，合规；false，不合规
     */
    @Override
    public boolean isMaterielValid() {
        // No material check is made here, so every ad counts as compliant.
        return true;
    }

    /**
     * 图标check
     *
     * @return true，合规；false，不合规
     */
    @Override
    public boolean isIconValid() {
        return getNativeAd().getAdIcon() != null;
    }

    /**
     * 大图check
     *
     * @return true，合规；false，不合规
     */
    @Override
    public boolean isImageValid() {
        return getNativeAd().getAdCoverImage() != null;
    }

    @Override
    public Bundle getTrackBundle() {
        // Yields null when there is no ad implementation to read the bundle from.
        return getAdImpl() != null ? getAdImpl().mBundle : null;
    }

    @Override
    public boolean isExpired() {
        // sourceAd must be non-null, or this throws a NullPointerException.
        return sourceAd.isAdInvalidated();
    }
}

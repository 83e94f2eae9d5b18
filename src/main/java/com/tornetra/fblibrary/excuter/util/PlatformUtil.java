/*
 * Bridges the Facebook ads SDK to the mediation layer's common beans and settings.
 * getTAdNativeInfo copies a loaded NativeAd or NativeBannerAd into an AdNativeInfo and attaches a
 * wrapper that later destroys the ad and answers its expiry and material checks.
 * findFbMediaViewAndIconView gathers MediaView instances from a layout. The remaining methods
 * forward test-mode, debug-build and test-device settings to AdSettings. None of the methods reads
 * or writes the static handler.
 */
package com.tornetra.fblibrary.excuter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import da.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlatformUtil {

    /**
     * Public and static with no initializer, so it is null until code outside these methods
     * assigns it.
     */
    public static Handler handler;


    /**
     * Builds the common native-info bean from a Facebook ad. It returns null when ad is null, when
     * the ad is neither a NativeAd nor a NativeBannerAd, or when any step throws. A thrown
     * exception is only logged.
     */
    public static TAdNativeInfo getTAdNativeInfo(Ad ad, int adType, int ttl, BaseNative baseNative){
        // One try spans the whole build, so an SDK getter that throws halfway discards the partly
        // filled bean, and no half-built result is returned.
        try {
            if (ad != null){
                // Both branches share this list. The NativeBannerAd branch always leaves it empty,
                // since that branch reads no cover image.
                List<TAdNativeInfo.Image> imageList = new ArrayList<>();
                // The two branches differ in three ways: only NativeAd copies the eCPM price and a
                // cover image, the banner's wrapper is built inline here, and the ad source
                // fallback without baseNative differs.
                if (ad instanceof NativeAd) {
                    final AdNativeInfo tAdNativeInfo = new AdNativeInfo();
                    NativeAd nativeAd = (NativeAd) ad;
                    tAdNativeInfo.setAdId(nativeAd.getId());
                    // The title is the advertiser name, not a headline, and the description is the
                    // body text; the banner branch maps them the same way.
                    tAdNativeInfo.setTitle(nativeAd.getAdvertiserName());
                    tAdNativeInfo.setDescription(nativeAd.getAdBodyText());
                    tAdNativeInfo.setSocialContext(nativeAd.getAdSocialContext());
                    tAdNativeInfo.setSponsoredTranslation(nativeAd.getSponsoredTranslation());
                    tAdNativeInfo.setAdCallToAction(nativeAd.getAdCallToAction());
                    // The eCPM price is copied only in the NativeAd branch, and only when a
                    // network is attached.
                    if (baseNative != null && baseNative.getNetwork() != null) {
                        // Without a network the bean's price setter is never called.
                        tAdNativeInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
                    }
                    AdNativeInfo.Image icon = null;
                    // The icon keeps only its width and height, with no URL. It stays null when
                    // the ad has no icon.
                    if (nativeAd.getAdIcon() != null) {
                        icon = new AdNativeInfo.Image();
                        icon.setWidth(nativeAd.getAdIcon().getWidth());
                        icon.setHeight(nativeAd.getAdIcon().getHeight());
                    }
                    tAdNativeInfo.setIcon(icon);
                    // Unlike the icon, the cover image also carries its URL. Without a cover image
                    // the list stays empty.
                    if (nativeAd.getAdCoverImage() != null) {
                        final AdNativeInfo.Image image = new AdNativeInfo.Image();
                        image.setWidth(nativeAd.getAdCoverImage().getWidth());
                        image.setHeight(nativeAd.getAdCoverImage().getHeight());
                        image.setUrl(nativeAd.getAdCoverImage().getUrl());
                        imageList.add(image);
                    }
                    // The list is passed even when empty, so the bean gets a list, never null, for
                    // an ad without a cover image.
                    tAdNativeInfo.setImageList(imageList);
                    // With no baseNative the trigger id is set to null explicitly.
                    tAdNativeInfo.setTriggerId(baseNative == null ? null : baseNative.getTriggerId());
                    // The wrapper receives baseNative and nativeAd twice. The first pair goes to
                    // the superclass; the second is kept for its own destroy and expiry checks.
                    tAdNativeInfo.setNativeAdWrapper(new FacebookAdWrapper(nativeAd,baseNative,baseNative,tAdNativeInfo,nativeAd));
                    // Type and TTL are copied as given with no range check, so zero or negative
                    // values pass through unchanged.
                    tAdNativeInfo.setAdType(adType);
                    tAdNativeInfo.setTtl(ttl);
                    // Without baseNative, this branch leaves the ad source unset.
                    if (baseNative != null){
                        tAdNativeInfo.setAdSource(baseNative.getAdSource());
                    }
                    return tAdNativeInfo;
                }else if (ad instanceof NativeBannerAd){
                    final AdNativeInfo tAdNativeInfo = new AdNativeInfo();
                    // The variable is effectively final, which lets the anonymous wrapper below
                    // read it directly in isExpired.
                    NativeBannerAd nativeAd = (NativeBannerAd) ad;
                    tAdNativeInfo.setAdId(nativeAd.getId());
                    tAdNativeInfo.setTitle(nativeAd.getAdvertiserName());
                    tAdNativeInfo.setDescription(nativeAd.getAdBodyText());
                    tAdNativeInfo.setSocialContext(nativeAd.getAdSocialContext());
                    tAdNativeInfo.setSponsoredTranslation(nativeAd.getSponsoredTranslation());
                    tAdNativeInfo.setAdCallToAction(nativeAd.getAdCallToAction());
                    // The icon follows the same rule as in the NativeAd branch: size only, no URL,
                    // and null when the ad has none.
                    AdNativeInfo.Image icon = null;
                    if (nativeAd.getAdIcon() != null) {
                        icon = new AdNativeInfo.Image();
                        icon.setWidth(nativeAd.getAdIcon().getWidth());
                        icon.setHeight(nativeAd.getAdIcon().getHeight());
                    }
                    tAdNativeInfo.setIcon(icon);
                    tAdNativeInfo.setImageList(imageList);
                    tAdNativeInfo.setTriggerId(baseNative == null ? null : baseNative.getTriggerId());
                    // This inline wrapper never reports a valid cover image. It expires when the
                    // SDK invalidates the ad.
                    tAdNativeInfo.setNativeAdWrapper(new NativeAdWrapper<NativeBannerAd>(nativeAd, baseNative) {
                        @Override
                        public void destroy() {
                            // destroy and isIconValid reach the ad through getNativeAd(), while
                            // isExpired reads the captured local.
                            getNativeAd().destroy();
                        }

                        @Override
                        public boolean isExpired() {
                            return  nativeAd.isAdInvalidated();
                        }

                        @Override
                        public boolean isMaterielValid() {
                            // Materials always count as valid here, whatever the ad's text or icon
                            // hold.
                            return true;
                        }

                        @Override
                        public boolean isIconValid() {
                            // Asks the ad at call time rather than the bean's copied icon, so the
                            // answer follows the ad's current state.
                            return getNativeAd().getAdIcon() != null;
                        }

                        @Override
                        public boolean isImageValid() {
                            return false;
                        }

                        @Override
                        public Bundle getTrackBundle() {
                            // Null when the wrapper has no ad implementation; otherwise that
                            // implementation's mBundle field as it is at call time.
                            return getAdImpl() != null ? getAdImpl().mBundle : null;
                        }
                    });
                    tAdNativeInfo.setAdType(adType);
                    tAdNativeInfo.setTtl(ttl);
                    // Without baseNative, this branch falls back to source 2.
                    tAdNativeInfo.setAdSource(baseNative == null ? 2 : baseNative.getAdSource());
                    return tAdNativeInfo;

                }
            }
        }catch (Exception e){
            // Logged at warning level with the full stack trace under the tag PlatformUtil.
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
        }

        return null;
    }


    /**
     * findFbMediaViewAndIconView
     * 遍历根View中的MediaView
     */
    @SuppressLint("RestrictedApi")
    public static void findFbMediaViewAndIconView(ViewGroup root, List<View> outViews) {
        Preconditions.b(outViews);

        // Depth-first search that appends every MediaView under root to outViews. A MediaView's
        // own children are not searched. root must not be null.
        int childCount = root.getChildCount();
        // The child count is read once before this loop, so children added to root during the walk
        // are not visited.
        for (int i = 0; i < childCount; i++) {
            View view = root.getChildAt(i);
            if (view instanceof MediaView) {
                outViews.add(view);
            } else if (view instanceof ViewGroup) {
                // Recursion depth equals the nesting depth of the view tree, and views that are
                // neither MediaView nor ViewGroup are skipped.
                findFbMediaViewAndIconView((ViewGroup) view, outViews);
            }
        }
    }

    /**
     * 是否facebook test模式
     *
     * @param context context
     * @return isTest
     */
    public static boolean isTestMode(Context context) {
        // Reads AdSettings on every call, and nothing is cached here.
        return AdSettings.isTestMode(context);
    }

    /**
     * 是否FaceBook debug模式
     *
     * @param buildDebug buildDebug
     */
    public static void setDebugBuild(boolean buildDebug) {
        AdSettings.setDebugBuild(buildDebug);
    }

    /**
     * 添加被测设备
     *
     * @param context context
     */
    public static void addTestDevice(Context context) {
        // Devices are added only outside test mode. A null or empty stored hash adds nothing.
        if (!AdSettings.isTestMode(context)) {
            String deviceIdHash = a_2.d().j("deviceIdHash", null);
            if (!TextUtils.isEmpty(deviceIdHash)) {
                // This method only ever adds a device and never removes one; clearTestDevices is
                // the way to undo it.
                AdSettings.addTestDevice(deviceIdHash);
            }
        }
    }

    /**
     * 添加被测设备
     *
     * @param ids ids
     */
    public static void addTestDevices(Collection<String> ids) {
        // The collection goes to AdSettings as given, with no filtering of null or empty ids here.
        AdSettings.addTestDevices(ids);
    }

    /**
     * 清除被测设备
     */
    public static void clearTestDevices() {
        AdSettings.clearTestDevices();
    }
}

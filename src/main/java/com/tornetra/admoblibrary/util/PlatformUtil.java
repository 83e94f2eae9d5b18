/*
 * Builds Google Mobile Ads requests, converts a loaded AdMob NativeAd into the SDK's own
 * AdNativeInfo record, and provides a cached, hashed Android ID. convertNativeAd copies the
 * headline, body, call to action, rating, price, icon and one media entry into the record. It then
 * attaches a NativeAdWrapper whose validity checks and destroy call read back from that same
 * record and from the BaseNative that loaded it. androidIdCache is shared static state:
 * getAndroidId fills it with the first non-empty result and returns it on later calls.
 */
package com.tornetra.admoblibrary.util;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.ContextUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.infra.gateway.core.utils.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlatformUtil {

    public static List<String> stringList = new ArrayList<>();


    /**
     * Plain request with a 30 000 ms HTTP timeout and no network extras.
     */
    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setHttpTimeoutMillis(30 * 1000);
        return builder.build();
    }

    /**
     * The collapsible code selects the collapsible banner placement. 0 adds no extras, 1 anchors
     * the banner at the top, and any other value, such as 2 or -1, anchors it at the bottom.
     */
    public static AdRequest buildAdRequest(int collapsible) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setHttpTimeoutMillis(30 * 1000);
        if (collapsible != 0) {
            Bundle extras = new Bundle();
            if (collapsible == 1) {
                extras.putString("collapsible", "top");
            } else {
                extras.putString("collapsible", "bottom");
            }
            // A fresh random UUID goes on each request, so two calls with the same collapsible
            // value still carry different request ids.
            extras.putString(
                    "collapsible_request_id",
                    UUID.randomUUID().toString());
            // The extras are keyed to AdMobAdapter, so they are attached for that adapter class
            // only.
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Returns null when object is null, when it is not a NativeAd, or when any step throws.
     * baseNative may be null; then the price, trigger id, ad source and icon flag stay unset, and
     * the wrapper's destroy skips the per-ad cleanup. adType and ttl are copied as given.
     */
    public static TAdNativeInfo convertNativeAd(Object object, int adType, int ttl, final BaseNative baseNative) {
        try {
            if (object != null) {
                List<TAdNativeInfo.Image> tAdImages = new ArrayList<>();
                if (object instanceof NativeAd) {

                    final NativeAd nativeAd = (NativeAd) object;
                    final AdNativeInfo info = new AdNativeInfo();
                    if (baseNative != null && baseNative.getNetwork() != null) {
                        info.setEcpmPrice(baseNative.getNetwork().getPrice());
                    }
                    info.setTriggerId(baseNative == null ? null : baseNative.getTriggerId());
                    // The anonymous wrapper closes over info and baseNative, so its checks reflect
                    // the record's state when they are called, not when the wrapper is built.
                    NativeAdWrapper<NativeAd> wrapper = new NativeAdWrapper<NativeAd>(nativeAd, baseNative) {


                        @Override
                        public boolean isMaterielValid() {
                            return true;
                        }

                        @Override
                        public boolean isIconValid() {
                            // Requires a loaded drawable, not just an icon object, which matches
                            // the rule used below when filling the icon image.
                            return getNativeAd().getIcon() != null && getNativeAd().getIcon().getDrawable() != null;
                        }

                        @Override
                        public boolean isImageValid() {
                            // Reads the image list that is set further down. After conversion that
                            // list holds at most one entry, so this is false only when the ad had
                            // neither video nor a static image.
                            return info.getImageList()
                                    .size() > 0;
                        }


                        @Override
                        public void destroy() {

                            // Per-ad cleanup in the loader runs before the SDK ad is destroyed. A
                            // failure inside NativeAd.destroy is logged and swallowed rather than
                            // propagated.
                            if (baseNative != null) {
                                baseNative.destroySingleAd(info);
                            }
                            try {
                                getNativeAd().destroy();
                            } catch (Throwable e) {
                                AdLogUtil.Log().e("admob PlatformUtil", Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public Bundle getTrackBundle() {
                            // Null when the wrapper has no ad implementation attached.
                            return getAdImpl() != null ? getAdImpl().mBundle : null;
                        }
                    };
                    info.setNativeAdWrapper(wrapper);
                    // A new id is made for each conversion, and the same value is reused as the
                    // create id further down.
                    info.setAdId(DeviceUtil.createAdId());

                    if (nativeAd.getHeadline() != null) {
                        info.setTitle(nativeAd.getHeadline()
                                .toString());
                    }
                    if (nativeAd.getBody() != null) {
                        info.setDescription(nativeAd.getBody()
                                .toString());
                    }
                    if (nativeAd.getCallToAction() != null) {
                        info.setAdCallToAction(nativeAd.getCallToAction()
                                .toString());
                    }
                    if (nativeAd.getStarRating() != null) {
                        // String concatenation of the Double rating, so 4.5 becomes "4.5".
                        info.setRating(nativeAd.getStarRating() + "");
                    }
                    if (nativeAd.getPrice() != null) {
                        info.setSaleprice(nativeAd.getPrice());
                    }
                    AdNativeInfo.Image imageIcon = null;
                    // An Image is created whenever the icon exists, but its drawable and url are
                    // filled only when the drawable is present, so the icon can be an empty Image.
                    // A missing URI becomes an empty string rather than null.
                    if (nativeAd.getIcon() != null) {
                        imageIcon = new AdNativeInfo.Image();
                        if (nativeAd.getIcon()
                                .getDrawable() != null) {
                            imageIcon.setDrawable(nativeAd.getIcon()
                                    .getDrawable());
                            imageIcon.setUrl(nativeAd.getIcon()
                                    .getUri() != null ? nativeAd.getIcon()
                                    .getUri()
                                    .toString() : "");
                        }
                    }
                    info.setIcon(imageIcon);

                    VideoController vc = null;
                    if (nativeAd.getMediaContent() != null) {
                        // If getting the controller throws, vc stays null, which sends the ad to
                        // the static image branch.
                        try {
                            vc = nativeAd.getMediaContent()
                                    .getVideoController();
                        } catch (Exception e) {
                            // no video controller available; treated as non-video content
                        }
                    }


                    // A video ad gets one entry that carries only the media aspect ratio, with no
                    // drawable or URL. Otherwise only the first static image is used and any
                    // further images are ignored.
                    if (vc != null && vc.hasVideoContent()) {
                        AdNativeInfo.Image image = new AdNativeInfo.Image();
                        image.setRatio(nativeAd.getMediaContent()
                                .getAspectRatio());
                        tAdImages.add(image);

                    } else if (nativeAd.getImages() != null && !nativeAd.getImages()
                            .isEmpty()) {
                        AdNativeInfo.Image image = new AdNativeInfo.Image();
                        if (nativeAd.getImages()
                                .get(0) != null) {
                            image.setDrawable(nativeAd.getImages()
                                    .get(0)
                                    .getDrawable());
                        }
                        if (nativeAd.getImages()
                                .get(0) != null && nativeAd.getImages()
                                .get(0)
                                .getUri() != null) {
                            image.setUrl(nativeAd.getImages()
                                    .get(0)
                                    .getUri()
                                    .toString());
                        }
                        tAdImages.add(image);
                    }

                    info.setImageList(tAdImages);
                    info.setAdType(adType);
                    info.setTtl(ttl);
                    if (baseNative != null) info.setAdSource(baseNative.getAdSource());
                    // The create id mirrors the ad id generated above.
                    info.setAdCreateId(info.getAdId());
                    if (baseNative != null) info.setIconAd(baseNative.isIconAd());
                    return info;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception during conversion is logged as a warning and reaches the caller only
            // as a null result.
            AdLogUtil.Log().w("PlatformUtil", Log.getStackTraceString(e));
            return null;
        }

    }

    /**
     * Empty means not yet resolved. An empty result is stored as empty, so the lookup repeats on
     * the next call.
     */
    public static String androidIdCache = "";
    /**
     * Trims the raw ANDROID_ID and hashes it with HashUtil. A null or blank ID yields an empty
     * string instead of a hash.
     */
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        String result;
        final String androidId = Settings.Secure.getString(ContextUtil.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        String androidIDMd5 = !TextUtils.isEmpty(androidId) ? androidId.trim() : "";
        result = TextUtils.isEmpty(androidIDMd5) ? "" : HashUtil.hash(androidIDMd5);
        androidIdCache = result;
        return result;
    }
    public static Handler handler;


}

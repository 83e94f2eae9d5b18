/*
 * Binds an AdMob native ad to a NativeAdView container and reuses bound containers per ad id.
 * getContainer first looks up the cache. On a hit it tags the view with native_view_source = 1, so
 * isCachedAdView is true, addContentView leaves the view's children alone, and setNativeAd returns
 * early. On a miss it inflates a fresh layout; the setters then register asset views on adView,
 * and setNativeAd binds the media content and the ad before caching the view. destroy tears down
 * every cached view and the current one.
 */
package com.tornetra.admoblibrary.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tornetra.admoblibrary.R;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    /**
     * Assigned only by getContainer, and only when the container passed in has a context; set to
     * null by destroy.
     */
    public NativeAdView adView;
    //缓存 holder 最大量,内存中不超过5个
    public final LinkedHashMap<String, NativeAdView> adViewCache= new LinkedHashMap<>();

    /**
     * The map keeps insertion order, and re-putting an existing key keeps its place. With ids A to
     * F added in turn, adding F makes the size 6 and A is removed. The evicted view is only
     * dropped from the map and is not destroyed here.
     */
    public final void cacheAdView(String adId, NativeAdView adView) {
        try {
            adViewCache.put(adId, adView);

            // The check runs after put, so the size exceeds 5 only when a sixth distinct key is
            // added.
            if (adViewCache.size() > 5) {
                AdLogUtil.Log().w("NativeAdViewHolder", "admob container holders exceed the max threshold");
                Map.Entry<String, NativeAdView> next = adViewCache.entrySet().iterator().next();
                if (next != null) {
                    adViewCache.remove(next.getKey());
                }
            }
        } catch (Exception e) {
            AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
        }
    }

    @Override
    public void addContentView(View v) {
        // A cached view keeps the children from its earlier binding. Skipping it avoids clearing
        // that content.
        if (adView != null && !isCachedAdView()) {
            AdLogUtil.Log().w("NativeAdViewHolder", "----> admob,addContentView container:" + adView);
            adView.removeAllViews();
            adView.addView(v, 0);
        }
    }

    @Override
    public View createMediaView(Context context, TAdNativeInfo adNativeInfo) {
        // An ImageView is chosen only when isUseMediaView is off and the first image has a
        // drawable or URL. Otherwise a MediaView is used, and setMediaView routes each kind to a
        // different asset slot.
        if (!AdSourceConfig.isUseMediaView) {
            List<TAdNativeInfo.Image> imageList = adNativeInfo.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                if (imageList.get(0).getDrawable() != null || !TextUtils.isEmpty(imageList.get(0).getUrl())) {
                    return new ImageView(context);
                }
            }
        }
        return new MediaView(context);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each cached view is emptied and then destroyed. Throwable is caught per view, so one
        // failure does not stop the rest.
        if(adViewCache.size() > 0){
            Iterator<Map.Entry<String, NativeAdView>> iterator = adViewCache.entrySet().iterator();
            while(iterator != null && iterator.hasNext()){
                Map.Entry<String,NativeAdView> entry = iterator.next();
                if(entry != null){
                    if(entry.getValue() != null){
                        entry.getValue().removeAllViews();
                        try {
                            entry.getValue().destroy();
                        }catch (Throwable e){
                            AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
        adViewCache.clear();
        if (adView != null) {
            adView.removeAllViews();
            try {
                adView.destroy();
            }catch (Throwable e){
                AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
            }
            adView = null;
        }
    }

    @Override
    public View getContainer(TAdNativeInfo adNativeInfo, ViewGroup adContainer) {
        if (adContainer != null && adContainer.getContext() != null) {
            // adNativeInfo must be non-null here because its ad id is read directly.
            adView = adViewCache.get(adNativeInfo.getAdId());
            if (adView == null) {
                // The layout is inflated with the application context and not attached; the caller
                // adds it to the container.
                adView = (NativeAdView)
                        LayoutInflater.from(adContainer.getContext().getApplicationContext()).inflate(R.layout.google_native_app_unified_ad_view, adContainer, false);
            } else {
                // Only reused views get this tag; freshly inflated ones have none, so
                // isCachedAdView is false for them.
                adView.setTag(R.id.native_view_source, 1);
            }
            return adView;
        }
        return null;

    }

    @Override
    public View getIconView(Context context) {
        // The application context is used, so the created icon and media views do not hold the
        // caller's context.
        iconView = createIconView(context.getApplicationContext());
        return iconView;
    }

    @Override
    public View getMediaView(Context context, TAdNativeInfo adNativeInfo) {
        mediaView = createMediaView(context.getApplicationContext(), adNativeInfo);
        return mediaView;
    }

    @Override
    public boolean isCachedAdView() {
        // The tag is an Object that is unboxed to int, and it counts only when it equals 1.
        return adView!= null && adView.getTag(R.id.native_view_source) != null &&  (int)adView.getTag(R.id.native_view_source) == 1;
    }

    @Override
    public void setBodyView(View bodyTv) {
        if (adView != null) {
            adView.setBodyView(bodyTv);
        }
    }

    @Override
    public void setCallToActionOtherView(View callToActionTv) {
        super.setCallToActionOtherView(callToActionTv);
        // NativeAdView holds one call-to-action view, so this replaces any view set by
        // setCallToActionView; the last call wins.
        if (adView != null) {
            adView.setCallToActionView(callToActionTv);
        }
    }

    @Override
    public void setCallToActionView(View callToActionTv) {
        if (adView != null) {
            adView.setCallToActionView(callToActionTv);
        }
    }

    @Override
    public void setHeadlineView(View headlineTv) {
        if (adView != null) {
            adView.setHeadlineView(headlineTv);
        }
    }

    @Override
    public void setIconView(View iconIv) {
        if (adView != null) {
            adView.setIconView(iconIv);
        }
    }

    @Override
    public void setMediaView(View mediaView) {
        if (adView != null) {
            // A MediaView is registered as the media asset, and any other view as the image asset.
            if (mediaView instanceof MediaView) {
                adView.setMediaView((MediaView)mediaView);
            } else {
                adView.setImageView(mediaView);
            }
        }
    }

    @Override
    public void setNativeAd(TAdNativeInfo adNativeInfo) {
        // A view already in the cache has been bound before, so binding is skipped. A null adView
        // never matches, because only non-null views are cached.
        if (adViewCache.containsValue(adView)) {
            AdLogUtil.Log().w("NativeAdViewHolder", "----> admob container has called setNativeAd() before.");
            return;
        }

        if (adNativeInfo != null) {
            try {
                Object nativeAd = adNativeInfo.getNativeAdWrapper().getNativeAd();
                if (adView != null && nativeAd instanceof NativeAd) {
                    // Media content is set on the media view before setNativeAd binds the ad to
                    // the container.
                    if (adView.getMediaView() != null) {
                        adView.getMediaView().setMediaContent(((NativeAd) nativeAd).getMediaContent());
                    }
                    adView.setNativeAd((NativeAd) nativeAd);
                    // The view is cached only after a successful bind, so a later getContainer for
                    // the same id returns this bound view.
                    cacheAdView(adNativeInfo.getAdId(), adView);
                    AdLogUtil.Log().w("NativeAdViewHolder", "----> call setNativeAd()");
                }
            } catch (Exception e) {
                AdLogUtil.Log().e("NativeAdViewHolder", Log.getStackTraceString(e));
            }
        }

    }
}

/*
 * Builds Facebook native ad views for the base holder's rendering flow. getContainer inflates the
 * NativeAdLayout, which createChoicesView uses as the anchor for its options view and
 * addContentView fills. So getContainer has to run before both. destroy releases the kept media
 * view and empties the layout.
 */
package com.tornetra.fblibrary.excuter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.fblibrary.R;

public class NativeAdViewHolder extends BaseNativeViewHolder {
    public NativeAdLayout adLayout;
    public MediaView mediaView;

    @Override
    public View getContainer(TAdNativeInfo nativeAdInfo, ViewGroup parent) {
        // Inflated without attaching to parent, so the caller decides where the returned layout is
        // added.
        adLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.fb_native_ad_view, parent, false);
        return adLayout;
    }

    @Override
    public View createIconView(Context context) {
        // A fresh MediaView that is not kept in a field, so destroy does not release it.
        return new MediaView(context);
    }

    @Override
    public View createMediaView(Context context, TAdNativeInfo nativeAdInfo) {
        mediaView = new MediaView(context);
        return mediaView;
    }

    @Override
    public View createChoicesView(Context context, TAdNativeInfo nativeAdInfo) {
        ViewGroup privacyIconViewContainer = new LinearLayout(context);
        // Needs getContainer to have run, since adLayout is handed to the options view. The
        // wrapped ad must be a NativeAdBase or the cast throws.
        AdOptionsView adOptionsView = new AdOptionsView(context, (NativeAdBase) nativeAdInfo.getNativeAdWrapper().getNativeAd(), adLayout);
        privacyIconViewContainer.addView(adOptionsView, 0);
        return privacyIconViewContainer;
    }

    @Override
    public void addContentView(View contentView) {
        // Replaces any earlier content; before getContainer has run, the call does nothing.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(contentView);
        }
    }

    /**
     * Icon drawables are ignored here.
     */
    @Override
    public void setIconDrawable(Drawable drawable) {

    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the media view and layout are released and the fields
        // are cleared so a second destroy does nothing more.
        super.destroy();
        if (mediaView != null) {
            mediaView.destroy();
            mediaView = null;
        }

        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }

    }
}

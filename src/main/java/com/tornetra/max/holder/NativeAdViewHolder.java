/*
 * Builds an AppLovin MAX native ad view from the CommonViewBinder supplied through
 * setBinderLayoutId. getContainer maps the binder's view ids onto a MaxNativeAdViewBinder and
 * returns a new MaxNativeAdView, or null when there is no binder or no usable layout.
 */
package com.tornetra.max.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.cloud.sdk.commonutil.util.ContextProvider;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.CommonViewBinder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.max.R;

/**
 * NativeViewHolder is the proxy of the native ad view
 */
public class NativeAdViewHolder extends BaseNativeViewHolder {
    /**
     * Stays null until setBinderLayoutId runs, and getContainer returns null while it is null.
     */
    public CommonViewBinder binder;

    @Override
    public View getContainer(TAdNativeInfo nativeAd, ViewGroup container) {
        MaxNativeAdView maxNativeAdView = null;
        if (binder != null) {
            MaxNativeAdViewBinder.Builder builder;
            // A positive layout id wins; otherwise the view held by layoutReference is used, and
            // if that reference is null or empty the method returns null.
            if (binder.layoutId > 0) {
                builder = new MaxNativeAdViewBinder.Builder(binder.layoutId);
            } else if (binder.layoutReference != null && binder.layoutReference.get() != null) {
                builder = new MaxNativeAdViewBinder.Builder(binder.layoutReference.get());
            } else {
                return null;
            }

            // This local shadows the field, so the field's ids are read through this.binder; the
            // icon id comes from this module's R, not from the binder.
            MaxNativeAdViewBinder binder = builder
                    .setTitleTextViewId(this.binder.titleId)
                    .setBodyTextViewId(this.binder.descriptionId)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(this.binder.mediaId)
                    .setOptionsContentViewGroupId(this.binder.adChoicesView)
                    .setCallToActionButtonId(this.binder.callToActionId).build();

            // Built with the context from ContextProvider; neither the nativeAd nor the container
            // argument is used.
            maxNativeAdView = new MaxNativeAdView(binder, ContextProvider.getContext());
        }
        return maxNativeAdView;
    }

    @Override
    public void setBinderLayoutId(CommonViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void addContentView(View view) {
    }

    /**
     * Always null.
     */
    @Override
    public View getIconView(Context context) {
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

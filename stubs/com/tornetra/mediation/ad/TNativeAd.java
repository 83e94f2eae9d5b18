// Stand-in for the ad SDK (com.tornetra.mediation): native (icon) ads, see mediation.AdInstance.
// loadAd fills FILL_COUNT ads at once and reports onLoad; a click on a view bound to an ad with
// bindClickViews reports onNativeFeedClicked.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdListener;

import java.util.ArrayList;
import java.util.List;

import mediation.AdInstance;

public class TNativeAd extends AdInstance<TNativeAd> {
    public static final int FILL_COUNT = 3;
    private List<TAdNativeInfo> nativeAdInfo;

    public TNativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void loadAd() {
        nativeAdInfo = new ArrayList<>();
        for (int i = 1; i <= FILL_COUNT; i++) {
            nativeAdInfo.add(new TAdNativeInfo("Ad " + i));
        }
        super.loadAd();
    }

    /** The ads of the last fill, or null before the first. */
    public List<TAdNativeInfo> getNativeAdInfo() {
        return nativeAdInfo;
    }

    public void bindClickViews(TAdNativeInfo info, View... views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                TAdListener listener = listener();
                if (listener != null) {
                    listener.onNativeFeedClicked(SOURCE, info);
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        nativeAdInfo = null;
    }
}

// Stand-in for the ad SDK (com.tornetra.mediation): a rewarded ad, which reports the reward
// before the close; see mediation.AdInstance.
package com.tornetra.mediation.ad;

import android.content.Context;

import com.tornetra.common.interfacz.TAdListener;

import mediation.AdInstance;

public class TRewardedAd extends AdInstance<TRewardedAd> {
    public TRewardedAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void onShown(TAdListener listener) {
        listener.onRewarded();
    }
}

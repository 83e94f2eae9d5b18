// Stand-in for the ad SDK (com.tornetra.mediation): an interstitial ad, see mediation.AdInstance.
package com.tornetra.mediation.ad;

import android.content.Context;

import mediation.AdInstance;

public class TInterstitialAd extends AdInstance<TInterstitialAd> {
    public TInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}

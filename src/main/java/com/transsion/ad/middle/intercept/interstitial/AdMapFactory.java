package com.transsion.ad.middle.intercept.interstitial;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the empty cache map when the lazy delegate in TorneTraInterstitialAdManager is first
 * read.
 */
final class AdMapFactory extends Lambda<HashMap<String, TorneTraInterstitialAdManager>> implements Function0<HashMap<String, TorneTraInterstitialAdManager>> {
    public static final AdMapFactory INSTANCE = new AdMapFactory();

    public AdMapFactory() {
        super(0);
    }

    @Override
    public final HashMap<String, TorneTraInterstitialAdManager> invoke() {
        return new HashMap<>();
    }
}

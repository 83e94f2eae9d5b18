/*
 * Keeps one interstitial manager per ad id, built on demand by Companion.getInstance and held in a
 * lazily created static map. Each manager also creates its TInterstitialAd lazily. getAdInstance
 * builds the ad for the scene's mapped id with this manager as its listener, and reset drops it so
 * the next call builds a fresh one. show only forwards to an existing ad, marking vulgar content
 * when the options ask for it, so getAdInstance has to run first.
 */
package com.transsion.ad.middle.intercept.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import mediation.AdInstance;

import com.blankj.utilcode.util.Utils;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.ad.middle.intercept.BaseInterceptTorneTraAdManager;
import com.transsion.ad.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import config.HiIdMapper;

@Deprecated
public final class TorneTraInterstitialAdManager extends BaseInterceptTorneTraAdManager {
    /**
     * Keyed by ad id rather than scene id, so scenes that map to the same id share one manager and
     * the scene id it was first created with.
     */
    private static final Lazy<HashMap<String, TorneTraInterstitialAdManager>> adMapDelegate;
    private final String mSceneId;
    private TInterstitialAd tInterstitialAd;

    public static final Companion Companion = new Companion(null);

    static {
        adMapDelegate = LazyKt.lazy(AdMapFactory.INSTANCE);
    }

    public TorneTraInterstitialAdManager(String sceneId) {
        super(sceneId);
        this.mSceneId = sceneId;
    }

    /** The wrappers' way in: the manager of the scene's ad id, see Companion.getInstance. */
    public static TorneTraInterstitialAdManager getManager(String sceneId) {
        return Companion.getInstance(sceneId);
    }

    @Override
    public AdInstance<?> getAdInstance() {
        if (tInterstitialAd == null) {
            // The scene id is mapped again each time the ad is created, so the ad uses the mapping
            // current at that moment.
            String adId = HiIdMapper.INSTANCE.getId(mSceneId);
            tInterstitialAd = new TInterstitialAd(Utils.getApp(), adId);
            tInterstitialAd.setRequestBody(
                    new TAdRequestBody.AdRequestBodyBuild()
                            .setAdListener(this)
                            .build()
            );
        }
        return tInterstitialAd;
    }

    @Override
    public void reset() {
        // Only the ad is dropped; the manager stays in the map and makes a new ad on its next
        // getAdInstance.
        tInterstitialAd = null;
    }

    @Override
    public void show(Activity topActivity,
                     Map<String, ?> options) {
        // The flag is applied only when an ad exists; if the options do not mark vulgar content,
        // the ad keeps whatever setting it already has.
        if (AdStrategy.INSTANCE.isContainVulgarContent(options)) {
            if (tInterstitialAd != null) {
                tInterstitialAd.setContainVulgarContent(true);
            }
        }
        if (tInterstitialAd != null) {
            tInterstitialAd.show(topActivity);
        }
    }

    @Override
    public int getAdType() {
        return 4;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final HashMap<String, TorneTraInterstitialAdManager> getAdMap() {
            return TorneTraInterstitialAdManager.adMapDelegate.getValue();
        }

        public final TorneTraInterstitialAdManager getInstance(String sceneId) {
            String adId;
            TorneTraInterstitialAdManager adManager = null;
            // An empty scene id, or one with no mapped ad id, returns null, so callers must handle
            // null; for example, getInstance("") gives null.
            if (!TextUtils.isEmpty(sceneId) && (adId = HiIdMapper.INSTANCE.getId(sceneId)) != null) {
                adManager = TorneTraInterstitialAdManager.Companion.getAdMap().get(adId);
                if (adManager == null) {
                    adManager = new TorneTraInterstitialAdManager(sceneId);
                    // The first call for an ad id creates and caches the manager, and later calls
                    // for that id return the same object.
                    TorneTraInterstitialAdManager.Companion.getAdMap().put(adId, adManager);
                }
            }
            return adManager;
        }
    }
}

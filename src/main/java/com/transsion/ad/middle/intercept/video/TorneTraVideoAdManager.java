/*
 * Hands out one rewarded-ad manager per mapped ad id: getManager goes through
 * Companion.getOrCreate, which caches managers in a lazily created static HashMap. Each manager
 * builds its TRewardedAd on the first getAdInstance call, using the id HiIdMapper returns for its
 * scene and registering itself as the ad listener. The ad is kept until reset clears it. show only
 * acts on an ad that getAdInstance has already built, and it can flag vulgar content on that ad
 * first.
 */
package com.transsion.ad.middle.intercept.video;

import android.app.Activity;
import android.text.TextUtils;

import config.HiIdMapper;

import mediation.AdInstance;

import com.blankj.utilcode.util.Utils;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TRewardedAd;
import com.transsion.ad.middle.intercept.BaseInterceptTorneTraAdManager;
import com.transsion.ad.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Deprecated
public final class TorneTraVideoAdManager extends BaseInterceptTorneTraAdManager {

    public static final Companion Companion = new Companion(null);

    /**
     * Holds the scene id as given; it is mapped to an ad id again each time the ad is built.
     */
    private final String mSceneId;
    private TRewardedAd tTVideoAd;

    public TorneTraVideoAdManager(String sceneId) {
        super(sceneId);
        mSceneId = sceneId;
    }

    /** The wrappers' way in: the manager of the scene's ad id, see Companion.getOrCreate. */
    public static TorneTraVideoAdManager getManager(String sceneId) {
        return Companion.getOrCreate(sceneId);
    }

    /**
     * After the first call, every call returns the same object until reset runs. The ad id is
     * looked up at build time, so a mapping that changes later is not applied to an ad already
     * built.
     */
    @Override
    public AdInstance<?> getAdInstance() {
        if (tTVideoAd == null) {
            String adId = HiIdMapper.INSTANCE.getId(mSceneId);
            tTVideoAd = new TRewardedAd(Utils.getApp(), adId);
            TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(this).build();
            tTVideoAd.setRequestBody(adRequestBody);
        }
        return tTVideoAd;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    /**
     * Dropping the reference makes the next getAdInstance call build a new ad with a new request
     * body.
     */
    @Override
    public void reset() {
        tTVideoAd = null;
    }

    /**
     * Does nothing when no ad has been built yet or when reset has cleared it. The vulgar-content
     * flag is only set on an existing ad and is never cleared here.
     */
    @Override
    public void show(Activity activity, Map<String, ? extends Object> adExtra) {
        if (AdStrategy.INSTANCE.isContainVulgarContent(adExtra)) {
            if (tTVideoAd != null) {
                tTVideoAd.setContainVulgarContent(true);
            }
        }
        if (tTVideoAd != null) {
            tTVideoAd.show(activity);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Being static, the cache is shared by every Companion instance and is only created on
         * first access.
         */
        private static final Lazy<HashMap<String, TorneTraVideoAdManager>> adMapDelegate = LazyKt.lazy(() -> new HashMap<>());

        public final HashMap<String, TorneTraVideoAdManager> getAdMap() {
            return adMapDelegate.getValue();
        }

        /**
         * Returns null when sceneId is empty or has no TorneTra id. Managers are cached by the
         * mapped TorneTra id, not by sceneId, so scene ids that map to the same id share one
         * manager built with the first of them.
         */
        public final TorneTraVideoAdManager getOrCreate(String sceneId) {
            TorneTraVideoAdManager result = null;
            if (!TextUtils.isEmpty(sceneId)) {
                String torneTraScene = HiIdMapper.INSTANCE.getId(sceneId);
                if (torneTraScene != null) {
                    result = getAdMap().get(torneTraScene);
                    if (result == null) {
                        if (sceneId == null) {
                            sceneId = "";
                        }
                        // The manager keeps the scene id that first requested it, even when a
                        // different scene id later maps to the same key.
                        result = new TorneTraVideoAdManager(sceneId);
                        getAdMap().put(torneTraScene, result);
                    }
                }
            }
            return result;
        }
    }
}

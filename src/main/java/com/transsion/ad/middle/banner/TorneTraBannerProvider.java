/*
 * Wraps one mediation TBannerView for a scene: loadAd maps the scene id to an ad unit id,
 * configures the view when it is first created and starts a load, with this object registered as
 * the view's ad listener. Load results go to the caller's WrapperAdListener, while show and click
 * callbacks go straight to AdReporter. destroy drops the listener, detaches and destroys the view,
 * so the next loadAd starts from a new one.
 */
package com.transsion.ad.middle.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.blankj.utilcode.util.Utils;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.ad.AdLogger;
import com.transsion.ad.hi.HiSavanaAdManager;
import com.transsion.ad.middle.WrapperAdListener;
import com.transsion.ad.strategy.AdStrategy;

import idmap.HiIdMapper;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import report.AdReporter;

/**
 * Bridges one scene's banner to the TorneTra SDK. It is the ad listener of its own TBannerView and
 * forwards load results to the WrapperAdListener passed to loadAd.
 */
public final class TorneTraBannerProvider extends TAdListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Load stages stored in currentState; NONE matches the field's default of 0 before any load.
     */
    public static final int AD_BANNER_STATE_NONE = 0;
    public static final int AD_BANNER_STATE_LOADING = 1;
    public static final int AD_BANNER_STATE_ERROR = 2;
    public static final int AD_BANNER_STATE_LOADED = 3;
    public static final int AD_BANNER_STATE_SHOWED = 4;

    private final String mSceneId;

    private final int adSize;

    private String mTorneTraId;

    private WrapperAdListener mListener;

    private TBannerView adview;

    /**
     * Moves from NONE to LOADING in loadAd, then to LOADED or ERROR from the load callbacks, and
     * to SHOWED when the ad is shown.
     */
    private int currentState;

    public final String getMSceneId() {
        return mSceneId;
    }

    public TorneTraBannerProvider(String sceneId, int adSize) {
        this.mSceneId = sceneId;
        this.adSize = adSize;
    }

    /**
     * State becomes LOADING before the SDK check, so when the SDK is not initialised the listener
     * gets error code 103 and the state stays LOADING.
     */
    public final void loadAd(WrapperAdListener listener, Map<String, ?> ctxMap) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(ctxMap, "ctxMap");
        this.mListener = listener;
        mTorneTraId = HiIdMapper.INSTANCE.getTorneTraId(mSceneId);
        currentState = AD_BANNER_STATE_LOADING;
        boolean isInit = HiSavanaAdManager.INSTANCE.isInit();
        if (!isInit) {
            WrapperAdListener wrapperAdListener = this.mListener;
            if (wrapperAdListener != null) {
                wrapperAdListener.onError(new TAdErrorCode(103, "TorneTra 广告SDK未初始化 -- sceneId = " + mSceneId));
                return;
            }
            return;
        }
        // Configuration happens only when the view is created; later calls reuse it and only
        // reload, so a changed ctxMap or id mapping does not reach an existing view.
        if (adview == null) {
            adview = new TBannerView(Utils.getApp());
            boolean containVulgarContent = AdStrategy.INSTANCE.containVulgarContent(ctxMap);
            // This flag is only ever turned on here, never set back to false.
            if (containVulgarContent) {
                TBannerView tBannerView = adview;
                if (tBannerView != null) {
                    tBannerView.setContainVulgarContent(true);
                }
            }
            TBannerView tBannerView2 = adview;
            if (tBannerView2 != null) {
                tBannerView2.setAdSize(adSize);
            }
            TBannerView tBannerView3 = adview;
            if (tBannerView3 != null) {
                tBannerView3.setAdUnitId(mTorneTraId);
            }
            TBannerView tBannerView4 = adview;
            if (tBannerView4 != null) {
                tBannerView4.setHideAdCloseView(true);
            }
            // Registers this object as the listener, so the onLoad, onError, onShow and onClicked
            // overrides below receive this view's events.
            TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdListener(this)
                    .build();
            TBannerView tBannerView5 = adview;
            if (tBannerView5 != null) {
                tBannerView5.setRequestBody(requestBody);
            }
        }
        TBannerView tBannerView6 = adview;
        if (tBannerView6 != null) {
            tBannerView6.loadAd();
        }
    }

    private final String getClassTag() {
        String simpleName = TorneTraBannerProvider.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    /**
     * The listener is cleared first, so callbacks arriving after destroy no longer reach the
     * caller; the view is removed only from a ViewGroup parent, and the field is nulled so the
     * next loadAd builds and fully configures a new view.
     */
    public final void destroy() {
        AdLogger.log$default(AdLogger.INSTANCE, getClassTag() + " --> destroy() -- sceneId = " + mSceneId, false, 2, null);
        this.mListener = null;
        View view = adview;
        ViewParent parent = null;
        if (view != null) {
            parent = view.getParent();
        }
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(adview);
        }
        TBannerView tBannerView = adview;
        if (tBannerView != null) {
            tBannerView.destroy();
        }
        this.adview = null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        this.currentState = AD_BANNER_STATE_LOADED;
        WrapperAdListener wrapperAdListener = this.mListener;
        if (wrapperAdListener != null) {
            // Hands the SDK view itself to the caller for placing on screen; destroy later removes
            // it from whatever parent holds it.
            wrapperAdListener.onBannerViewReady(this.adview);
        }
    }

    @Override
    public void onError(TAdErrorCode tAdErrorCode) {
        this.currentState = AD_BANNER_STATE_ERROR;
        WrapperAdListener wrapperAdListener = this.mListener;
        if (wrapperAdListener != null) {
            wrapperAdListener.onError(tAdErrorCode);
        }
    }

    @Override
    public void onClosed(int adPlatform) {
    }

    @Override
    public void onShow(int adPlatform) {
        this.currentState = AD_BANNER_STATE_SHOWED;
        // Reports with an empty plan id and the show-level flag set to false, plus the callback's
        // platform and the mapped unit id; onClicked sends the same values for clicks.
        AdReporter.reportShow$default(AdReporter.INSTANCE, null, mSceneId, "", adPlatform, mTorneTraId, 1, false, null, null, null, null, null, 3713, null);
    }

    @Override
    public void onClicked(int adPlatform) {
        AdReporter.reportClick$default(AdReporter.INSTANCE, null, mSceneId, "", adPlatform, mTorneTraId, 1, false, null, null, null, null, null, 3713, null);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

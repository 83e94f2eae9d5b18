/*
 * Wraps one native ad for an icon placement and forwards its callbacks to a single
 * WrapperAdListener. loadAd maps the scene id to a placement id through HiIdMapper. On the first
 * load it creates the native ad, with this object as the request's listener. A successful load
 * hands the ad's native info list to the listener through dispense. The isLoading flag lets only
 * one load run at a time. destroy releases the ad and clears the listener, so any later callback
 * is dropped.
 */
package com.transsion.ad.middle.icon;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TNativeAd;
import com.transsion.ad.AdLogger;
import com.transsion.ad.hi.HiSavanaAdManager;
import com.transsion.ad.middle.WrapperAdListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import config.HiIdMapper;

public final class TorneTraIconAdManager extends TAdListener {
    private boolean isLoading;
    private WrapperAdListener mListener;
    private String mSceneId;
    private TNativeAd tNativeAd;

    /**
     * Does nothing if no ad exists, its info list is null, or no listener is set; an empty list is
     * still passed on.
     */
    private final void dispense() {
        List<TAdNativeInfo> list;
        TNativeAd tNativeAd = this.tNativeAd;
        if (tNativeAd != null) {
            list = tNativeAd.getNativeAdInfo();
        } else {
            list = null;
        }
        if (list != null) {
            WrapperAdListener listener = this.mListener;
            if (listener != null) {
                listener.onHiIconAdReady(list);
            }
        }
    }

    private String getClassTag() {
        return TorneTraIconAdManager.class.getSimpleName();
    }

    /**
     * An unmapped scene becomes "", which loadAd's isEmpty check rejects before any ad is built.
     */
    private String getPlacementId() {
        String it = HiIdMapper.INSTANCE.getId(getSceneId());
        return it != null ? it : "";
    }

    /**
     * After this, isLoading is false and tNativeAd is null, so the next loadAd builds a fresh ad.
     * Until setListener is called again, errors and results reach no one.
     */
    public final void destroy() {
        this.mListener = null;
        TNativeAd nativeAd = this.tNativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        this.tNativeAd = null;
        this.isLoading = false;
    }

    public final TNativeAd getNativeAd() {
        return this.tNativeAd;
    }

    public final String getSceneId() {
        return this.mSceneId;
    }

    public final void loadAd() {
        // When the SDK is not initialized, the listener gets error code 103 and no ad is created
        // or requested.
        if (!HiSavanaAdManager.INSTANCE.isInitialized()) {
            WrapperAdListener listener = this.mListener;
            if (listener != null) {
                listener.onError(new TAdErrorCode(103, "广告SDK没有初始化"));
                return;
            }
            return;
        }
        // An unmapped scene id gets the same code 103 through the listener.
        if (TextUtils.isEmpty(getPlacementId())) {
            WrapperAdListener listener = this.mListener;
            if (listener != null) {
                listener.onError(new TAdErrorCode(103, "当前场景配置不存在"));
            }
        } else if (!this.isLoading) {
            // Cleared by onLoad, onError or destroy. A call made while a load is in flight is
            // dropped with no callback.
            this.isLoading = true;
            // The ad is built once and reused by later loads, so the placement id is fixed at
            // creation. Changing the scene id has no effect on an existing ad until destroy.
            if (this.tNativeAd == null) {
                TNativeAd newNativeAd = new TNativeAd(Utils.getApp(), getPlacementId());
                this.tNativeAd = newNativeAd;
                newNativeAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(this).build());
                AdLogger.INSTANCE.logDebug(getClassTag() + " --> loadAd() --> mPlacementId = " + getPlacementId() + " --> create TNativeAd() =================== ", false);
            }
            TNativeAd nativeAd = this.tNativeAd;
            if (nativeAd != null) {
                nativeAd.loadAd();
            }
        }
    }

    @Override
    public void onClicked(int action) {
        WrapperAdListener it = this.mListener;
        if (it != null) {
            it.onClicked(action);
        }
    }

    @Override
    public void onClosed(int action) {
        WrapperAdListener it = this.mListener;
        if (it != null) {
            it.onClosed(action);
        }
    }

    @Override
    public void onError(TAdErrorCode errorCode) {
        WrapperAdListener it;
        this.isLoading = false;
        // The loading flag is cleared even for a null error, but only non-null errors are
        // forwarded, with the placement id appended to the message.
        if (errorCode != null && (it = this.mListener) != null) {
            it.onError(new TAdErrorCode(errorCode.getErrorCode(), errorCode.getErrorMessage() + "-- placementId = " + getPlacementId()));
        }
    }

    @Override
    public void onLoad() {
        // The flag is cleared before dispensing, so a listener that calls loadAd from
        // onHiIconAdReady starts a new load instead of being dropped.
        super.onLoad();
        this.isLoading = false;
        dispense();
    }

    @Override
    public void onNativeFeedClicked(int action, TAdNativeInfo nativeInfo) {
        // A click on the native feed reaches the wrapper listener as a plain onClicked with the
        // same action.
        super.onNativeFeedClicked(action, nativeInfo);
        WrapperAdListener it = this.mListener;
        if (it != null) {
            it.onClicked(action);
        }
    }

    @Override
    public void onNativeFeedShow(int action, TAdNativeInfo nativeInfo) {
        super.onNativeFeedShow(action, nativeInfo);
        TAdListener it = this.mListener;
        if (it != null) {
            it.onNativeFeedShow(action, nativeInfo);
        }
    }

    @Override
    public void onShow(int action) {
        WrapperAdListener it = this.mListener;
        if (it != null) {
            it.onShow(action);
        }
    }

    @Override
    public void onShowError(TAdErrorCode errorCode) {
        super.onShowError(errorCode);
        TAdListener it = this.mListener;
        if (it != null) {
            it.onShowError(errorCode);
        }
    }

    public final void setListener(WrapperAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mListener = listener;
    }

    public final void setSceneId(String sceneId) {
        Intrinsics.checkNotNullParameter(sceneId, "sceneId");
        this.mSceneId = sceneId;
    }
}

/*
 * Entry point that hands the common ad layer its Max-backed executors and holds the one shared
 * AppLovin SDK instance. init copies the debug and test-device flags into static fields.
 * getAppLovinSdk builds the SDK lazily from those flags, so init has to run before the first build
 * for them to take effect. initAdSource starts SDK initialization only once that instance exists.
 * The executors call back into these statics.
 */
package com.tornetra.max.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.executer.MaxBanner;
import com.tornetra.max.executer.MaxInterstitial;
import com.tornetra.max.executer.MaxNative;
import com.tornetra.max.executer.MaxSplash;
import com.tornetra.max.executer.MaxVideo;
import com.tornetra.max.holder.NativeAdViewHolder;

import java.util.Collections;

public class ExistsCheck implements IBaseAdSummary {
    public static final String MAX_TAG = "max_log";


    /**
     * Static and shared by all instances; only read when the SDK is first built, so changing it
     * later has no effect on an existing instance.
     */
    public static boolean isDebug = false;
    public static boolean testDeviceEnabled = false;

    @Override
    public void init(@NonNull Context context, AdSourceConfig sourceConfig) {
        // A null context or config leaves both flags at their earlier values and only logs.
        if (context != null && sourceConfig != null) {
            isDebug = sourceConfig.isDebug;
            testDeviceEnabled = sourceConfig.testDevice;
        } else {
            AdLogUtil.Log().d(MAX_TAG, "Max initialize exception");
        }
    }

    /**
     * Built once and then reused by every caller.
     */
    public static AppLovinSdk appLovinSdk;

    /**
     * Only the first successful call's accessToken is used; later tokens are ignored. Returns null
     * while the context is null and nothing has been built yet.
     */
    public static AppLovinSdk getAppLovinSdk(Context context, String accessToken) {
        if (appLovinSdk == null && context != null) {
            AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
            settings.setExtraParameter("user_agent_collection_enabled", "false");
            if (testDeviceEnabled) {
                // The value from DeviceUtil.e() becomes the single test-device id.
                settings.setTestDeviceAdvertisingIds(Collections.singletonList(
                        DeviceUtil.e()));
            }
            settings.setVerboseLogging(isDebug);
            // The SDK starts with its mute setting taken from AdMuteStatus.MUTE_ALL.
            settings.setMuted(AdMuteStatus.MUTE_ALL);
            appLovinSdk = AppLovinSdk.getInstance(accessToken, settings, context);
            appLovinSdk.setMediationProvider("max");
        }
        return appLovinSdk;
    }

    /**
     * Does nothing if getAppLovinSdk has not built the instance yet, and then the listener is
     * never called.
     */
    public static void initAdSource(AppLovinSdk.SdkInitializationListener onInitializedListener) {
        if (appLovinSdk != null) {
            appLovinSdk.initializeSdk(onInitializedListener);
        }
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new MaxSplash(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network,int adType) {
        return new MaxNative(context, network,adType);
    }

    @Override
    public BaseBanner getBanner(Context context, Network network,int bannerRate,int mediaADNum) {
        return new MaxBanner(context, network,bannerRate);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new MaxVideo(context, network);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new MaxInterstitial(context, network);
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // No price-query executor is offered for this source.
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }
}

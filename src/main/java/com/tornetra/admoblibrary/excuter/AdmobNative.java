/*
 * Requests one or more native ads through the Google Mobile Ads AdLoader, converts each to the
 * framework's native info, filters them and reports the kept batch. initNative first passes the
 * ExistsCheck init check. It then builds the loader builder from the code seat id, adds options
 * and a listener, and requests ads, in that order because each step reads what the previous one
 * set. Every delivered ad goes through handleNativeAd, which collects passing ads in mNatives and
 * reports once the loader stops loading. Icon ads also get a 30 second main-thread timeout that
 * reports whatever was collected; ads arriving after it are destroyed.
 */
package com.tornetra.admoblibrary.excuter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.AppContextUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.tornetra.admoblibrary.check.ExistsCheck;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.common.utils.AdmobInitUtil;

import java.util.List;

public class AdmobNative extends BaseNative {

    private AdLoader adLoader;
    private AdNativeInfo nativeInfo;
    /**
     * Set only by the icon-ad timeout, and nothing in this class sets it back to false. Once true,
     * later ads are destroyed and load failures are no longer reported.
     */
    private boolean timedOut = false;
    private AdLoader.Builder loaderBuilder;
    /**
     * Read only in buildAdOptions, so setChoicesPosition and setAdmobMediaAspectRatio take effect
     * only if called before initNative's success path runs.
     */
    private int choicesPosition;
    private int mediaAspectRatio;
    /**
     * Posts the icon-ad timeout. removeTimeoutCallbacks sets it to null, after which no further
     * timeout is posted for this instance.
     */
    private Handler mainHandler;
    private Handler backgroundHandler;
    private final HandlerThread handlerThread;

    public AdmobNative(Context context, Network network, int count) {
        super(context, network, count);
        loaderBuilder = null;
        choicesPosition = 0;
        mediaAspectRatio = 0;
        handlerThread = AdmobInitUtil.getHanderThread();
        AdmobInitUtil.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean supportTimer() {
        return false;
    }

    @Override
    public void initNative() {
        try {
            ExistsCheck.checkInit(AppContextUtil.getContext(), new ExistsCheck.InitCallback() {
                @Override
                public void onInitFailed() {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
                }

                @Override
                public void onInitSuccess() {
                    if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                        adFailedToLoad(new TAdErrorCode(30003, "codeSeatId is null"));
                        return;
                    }
                    // The code seat id is trimmed, and the builder always uses the application
                    // context.
                    loaderBuilder = new AdLoader.Builder(AppContextUtil.getContext(), mNetwork.getCodeSeatId().trim());
                    AdLogUtil.Log().d("AdmobNative", "start load native ad");
                    buildAdOptions();
                    buildAdLoader();
                    requestAds();
                }
            });
        } catch (Exception e) {
            AdLogUtil.Log().d("AdmobNative", Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(30003, Log.getStackTraceString(e)));
        }
    }

    private void requestAds() {
        if (loaderBuilder == null) {
            AdLogUtil.Log().d("AdmobNative", "builder is null");
            return;
        }
        // A new request is made only while no load is in progress, so a repeated call during
        // loading does nothing. mAdCount is the number of ads requested.
        if (adLoader != null && !adLoader.isLoading()) {
            try {
                adLoader.loadAds(PlatformUtil.buildAdRequest(), mAdCount);
                // Only icon ads get a timeout. It fires 30 * 1000 ms = 30 s after the request,
                // marks timedOut and reports through finishLoad.
                if (isIconAd() && mainHandler!=null){
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timedOut=true;
                            finishLoad(TAdErrorCode.ERROR_AD_REQUEST_TIME_OUT);
                        }
                    }, 30 * 1000);
                }
            } catch (Throwable t) {
                // A throwable here is only logged. No failure is reported to the base class.
                AdLogUtil.Log().e("AdmobNative", Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Called for each native ad the loader delivers.
     *
     * @param nativeAd admob native ad
     */
    private void handleNativeAd(NativeAd nativeAd) {
        // The mediation source is recorded before the timeout check, so it is set even for ads
        // that are then dropped.
        if (nativeAd.getResponseInfo() != null && nativeAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
            String adSourceName = nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            AdLogUtil.Log().d("AdmobNative", "onNativeAdLoaded----->> mediator source: " + adSourceName);
            setAdmobMediatorInfo(adSourceName);
        }
        if (timedOut) {
            try {
                // Destroys an ad arriving after the timeout, since the timeout has already
                // reported the result.
                nativeAd.destroy();
            } catch (Throwable t) {
                AdLogUtil.Log().e("AdmobNative", Log.getStackTraceString(t));
            }
            return;
        }
        if (adLoader != null) {
            TAdNativeInfo admobNative = null;
            try {
                // If conversion throws, admobNative stays null and is still passed to filter.
                admobNative = PlatformUtil.convertNativeAd(nativeAd, mAdt, getTtl(), AdmobNative.this);

            } catch (Exception e) {
                AdLogUtil.Log().e("AdmobNative", "onNativeAdLoaded " + Log.getStackTraceString(e));
            }
            // The paid listener is attached to every delivered ad, including ads the filter then
            // releases.
            nativeAd.setOnPaidEventListener(adValue -> reportPaidEvent(adValue));
            // A result of 0 keeps the ad, and any other value releases it. When no ad is kept, the
            // last ad's result becomes the failure code.
            int result = filter(admobNative);
            if (result == 0) {
                mNatives.add(admobNative);
            } else {
                AdUtil.release(admobNative);
            }
            // The loader delivers ads one at a time, so reporting waits for the ad that arrives
            // once isLoading is false. For example, with 3 requested, only the last delivery
            // reports all kept ads.
            if (adLoader != null && !adLoader.isLoading()) {
                removeTimeoutCallbacks();
                AdLogUtil.Log().d("AdmobNative", " ad load finish ==" + mNatives.size());
                if (!mNatives.isEmpty()) {
                    adLoaded(mNatives);
                }else {
                    adFailedToLoad(new TAdErrorCode(result, "adMob load failed filter"));
                    AdLogUtil.Log().w("AdmobNative","ad not pass sensitive check or no icon or image filter:" + result);
                }
            }
        } else {
            try {
                // A null adLoader means destroyAd has run, so the late ad is destroyed instead of
                // being collected.
                nativeAd.destroy();
            } catch (Throwable t) {
                AdLogUtil.Log().e("AdmobNative", Log.getStackTraceString(t));
            }
            AdLogUtil.Log().w("AdmobNative","adLoader is null");
        }
    }

    private void reportPaidEvent(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        int precisionType = adValue.getPrecisionType();
        AdLogUtil.Log().d("AdmobNative", "onPaidEvent valueMicros " + valueMicros
                + ",currencyCode " + currencyCode + ",precisionType " + precisionType);
        admobShowPriceTracking(valueMicros,currencyCode,precisionType);
        onAdditionalShowed(valueMicros, currencyCode, precisionType);
    }

    /**
     * Collected ads win over errors: any kept ad is reported as a success, even on timeout or load
     * error. After destroyAd, nothing is reported.
     */
    private void finishLoad(TAdErrorCode errorCode) {
        if (adLoader != null) {
            if (!mNatives.isEmpty()) {
                adLoaded(mNatives);
            } else {
                adFailedToLoad(errorCode);
            }
        } else {
            AdLogUtil.Log().d("AdmobNative", " adLoader isLoading");
        }
    }

    private void removeTimeoutCallbacks() {
        if (isIconAd() && mainHandler!=null){
            // Clearing every pending message cancels the timeout. Nulling the handler stops later
            // requests from posting a new one.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    private void buildAdLoader() {
        adLoader = loaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicks and impressions report the info last passed to
                // registerViewForInteraction, or null if none was.
                adClicked(nativeInfo);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                AdLogUtil.Log().w("AdmobNative", "ad load failed, error " + (adError == null ? "" : adError.toString()));
                if (adLoader == null) {
                    AdLogUtil.Log().d("AdmobNative", " adLoader isLoading");
                } else if ((!isIconAd() || (isIconAd() && !adLoader.isLoading())) && !timedOut) {
                    removeTimeoutCallbacks();
                    // A null error is reported as code 30003 with an empty message.
                    finishLoad(new TAdErrorCode(adError == null ? 30003 : adError.getCode(), adError == null ? "" : adError.getMessage()));
                } else {
                    AdLogUtil.Log().d("AdmobNative", " adLoader load fail");
                }
            }

            @Override
            public void onAdImpression() {
                AdLogUtil.Log().d("AdmobNative", "ad impression");
                adImpression(nativeInfo);
            }
        }).build();
    }

    private void buildAdOptions() {
        final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(AdMuteStatus.MUTE_ALL)
                .setClickToExpandRequested(true)
                .build();
        final NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(choicesPosition == 4 ? 0 : choicesPosition)
                .setMediaAspectRatio(mediaAspectRatio)
                .build();
        // Routes every delivered native ad to handleNativeAd.
        loaderBuilder.forNativeAd(this::handleNativeAd)
                .withNativeAdOptions(adOptions);
    }

    @Override
    public boolean isNativeBanner() {
        return false;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, AdNativeInfo adsInfo) {
        // Keeps the shown ad's info so the listener's click and impression callbacks can report
        // it.
        this.nativeInfo = adsInfo;
        logTrigerShow(adsInfo);
    }

    @Override
    public void unregisterView(@androidx.annotation.NonNull AdNativeInfo adsInfo) {
    }

    @Override
    public void setAdmobMediaAspectRatio(int mediaAspectRatio){
        this.mediaAspectRatio=mediaAspectRatio;
    }

    @Override
    public void setChoicesPosition(int choicesPosition){
        this.choicesPosition=choicesPosition;
    }

    @Override
    public void onNativeAdStartLoad() {
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // With the loader gone, later deliveries are destroyed and finishLoad reports nothing. The
        // pending timeout is removed right after.
        adLoader = null;
        removeTimeoutCallbacks();
        nativeInfo = null;
        AdLogUtil.Log().d("AdmobNative", "destroy" + getLogString());
    }

}

/*
 * Adapts Vungle rewarded video ads to BaseVideo. initVideo must run before onVideoStartLoad,
 * because it creates loadListener and playListener, and the init callback fails with 30003 while
 * loadListener is null. onVideoStartLoad passes the application id to ExistsCheck.initAdSource and
 * on success calls Vungle.loadAd; the loaded flag set by the load callback backs isLoaded.
 * onVideoShow plays the placement muted when the SDK is initialized and the ad can play, and
 * playListener forwards impression, click, reward, close and show errors to the base class.
 * destroyAd drops both listeners and clears loaded.
 */
package com.tornetra.vungle.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdMuteStatus;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.vungle.check.ExistsCheck;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * vungle 激励广告加载播放
 */
public class VungleVideo extends BaseVideo {

    /**
     * Created in initVideo and set to null in destroyAd; onVideoStartLoad will not load while it
     * is null.
     */
    public LoadAdCallback loadListener;
    /**
     * Passed to Vungle.playAd; after destroyAd it stays null until initVideo runs again.
     */
    public PlayAdCallback playListener;
    /**
     * Set true only by a successful load callback, and reset by a load error or destroyAd.
     */
    public boolean loaded = false;

    /**
     * 构造函数
     */

    public VungleVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // With the listeners gone, a later load fails its listener check until initVideo recreates
        // them.
        playListener = null;
        loadListener = null;
        loaded = false;
        AdLogUtil.Log().d("vungle_log", "destroy" + getLogString());
    }


    @Override
    public void initVideo() {

        loadListener = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                loaded = true;
                adLoaded();
                AdLogUtil.Log().d("vungle_log", "onAdLoad");
            }

            @Override
            public void onError(String placementReferenceId,
                                VungleException vungleException) {
                String message = "";
                if (vungleException != null) {
                    message = vungleException.getLocalizedMessage();
                }
                // A failed reload also clears an earlier success, so isLoaded reflects the latest
                // load result.
                loaded = false;
                AdLogUtil.Log().d("vungle_log", "Vungle Ads failed to load ad for "
                        + placementReferenceId + "  with error message: " + message);
                if (vungleException != null) {
                    adFailedToLoad(new TAdErrorCode(vungleException.getExceptionCode(), message));
                } else {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                }
            }
        };

        playListener = new PlayAdCallback() {

            @Override
            public void onAdStart(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdStart + Placement Reference ID = " + placementReferenceId);

            }


            @Override
            public void onAdEnd(String placementReferenceId) {
                // Closing is reported from the single-argument end callback; the three-argument
                // one below does nothing.
                adClosed();
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdEnd + Placement Reference ID = " + placementReferenceId);
            }



            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            }


            @Override
            public void onAdClick(String placementReferenceId) {
                adClicked(null);
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdClick + Placement Reference ID = " + placementReferenceId);

            }

            @Override
            public void onAdRewarded(String placementReferenceId) {
                // The reward goes to onReward as soon as the SDK reports it; closing is reported
                // separately through onAdEnd.
                onReward();
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdRewarded + Placement Reference ID = " + placementReferenceId);
            }

            @Override
            public void onAdLeftApplication(String placementReferenceId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdLeftApplication + Placement Reference ID = " + placementReferenceId);

            }

            @Override
            public void creativeId(String creativeId) {
                AdLogUtil.Log().d("vungle_log", "Vungle Ads creativeId:" + creativeId);
            }

            @Override
            public void onAdViewed(String placementReferenceId) {
                // onAdViewed, not onAdStart, is what counts as the impression.
                adImpression(null);
                AdLogUtil.Log().d("vungle_log", "Vungle Ads onAdViewed + Placement Reference ID = " + placementReferenceId);

            }

            @Override
            public void onError(String placementReferenceId,
                                VungleException vungleException) {
                String message = "";
                // A null exception gives an empty message, so the text still reads "... with error
                // message: " with nothing after it.
                if (vungleException == null) {
                    message = "";
                } else {
                    message = vungleException.getLocalizedMessage();
                }

                AdLogUtil.Log().d("vungle_log", "Vungle  Ads failed to show ad for "
                        + placementReferenceId + " with error message: " + message);

                // Every show error uses the fixed code 50001 with the placement id and message,
                // unlike load errors, which keep the SDK's exception code.
                onAdShowError(new TAdErrorCode(
                        50001,
                        "Vungle Ads failed to show ad for "
                                + placementReferenceId
                                + " with error: "
                                + message));

            }
        };


    }

    @Override
    public boolean isLoaded() {
        // Returns the flag only; whether the placement can still play is checked separately in
        // onVideoShow.
        return loaded;
    }

    @Override
    public void onVideoShow(Activity activity) {


        if (mNetwork != null) {
            // Both checks must pass; otherwise the method reports 50001 instead of calling playAd.
            if (Vungle.isInitialized() && Vungle.canPlayAd(mNetwork.getCodeSeatId())) {
                AdConfig vungleAdConfig = new AdConfig();
                // Every video from this class plays with all sound muted.
                vungleAdConfig.setMuted(AdMuteStatus.MUTE_ALL);
                Vungle.playAd(mNetwork.getCodeSeatId(), vungleAdConfig, playListener);
            } else {
                String codeSeatId = mNetwork.getCodeSeatId();
                onAdShowError(new TAdErrorCode(
                        50001, "Vungle Ads failed to show ad for "
                                + codeSeatId + " with error: Vungle SDK not initialized || Vungle ad not playable"));
                AdLogUtil.Log().d("vungle_log", "Vungle SDK not initialized || Vungle ad not playable"
                        + " for" + mNetwork.getCodeSeatId());
            }
        } else {
            onAdShowError(new TAdErrorCode(
                    50001,
                    "Vungle Ads failed to show ad"));
        }

    }

    @Override
    public void onVideoStartLoad() {
        // Returning early means no init is started without a network.
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(30003, "Vungle Ads failed to load ad error with mNetwork == null "));
            return;
        }
        ExistsCheck.initAdSource(mNetwork.getApplicationId(), new InitCallback() {
            @Override
            public void onSuccess() {
                // Checked inside the callback because it runs after initialization; if initVideo
                // never ran or destroyAd has cleared loadListener, the load fails with 30003.
                if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())
                        || loadListener == null) {
                    adFailedToLoad(new TAdErrorCode(30003, "Vungle Ads failed to load ad error with : network is null"));
                    return;
                }
                Vungle.loadAd(mNetwork.getCodeSeatId(), loadListener);

            }

            @Override
            public void onError(VungleException exception) {
                // Logs whether the SDK reports itself initialized despite the error; the stack
                // trace is added only when ExistsCheck.isDebug is set.
                AdLogUtil.Log().d("vungle_log", "Vungle.isInitialized() " + Vungle.isInitialized()
                        + " VungleException " + (ExistsCheck.isDebug ? Log.getStackTraceString(exception) : ""));
                // An init failure is reported as a load failure, with the SDK's code when present
                // or the generic request-failed code otherwise.
                if (exception != null) {
                    adFailedToLoad(new TAdErrorCode(exception.getExceptionCode(), exception.getLocalizedMessage()));
                } else {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                // Only logged; the loaded flag and the load state are not changed here.
                AdLogUtil.Log().d("vungle_log", "onAutoCacheAdAvailable " + placementId);

            }
        });
    }

}

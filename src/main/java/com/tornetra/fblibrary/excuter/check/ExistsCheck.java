/*
 * Facebook ad source factory and initializer. Each get method builds a fresh Fan ad object and
 * passes it through the matching AdProxy wrap method, while getNativeViewHolder returns an
 * unwrapped holder and getSplash returns null. init configures the bidding kit with a 2000 ms
 * auction timeout and fetches the bidder token into ComConstants.fbBidToken on a background
 * thread. FanBidding reads that token, so bids started before the fetch completes see its earlier
 * value. initFan separately starts the Audience Network SDK with a caller-supplied listener.
 */
package com.tornetra.fblibrary.excuter.check;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.ThreadExecutor;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.FanBanner;
import com.tornetra.fblibrary.excuter.FanInterstitial;
import com.tornetra.fblibrary.excuter.FanNative;
import com.tornetra.fblibrary.excuter.FanVideo;
import com.tornetra.fblibrary.excuter.bidding.FanBidding;
import com.tornetra.fblibrary.excuter.holder.NativeAdViewHolder;
import com.tornetra.fblibrary.excuter.util.PlatformUtil;

import org.json.JSONObject;

import proxy.AdProxy;

/**
 * describe：初始化sdk 判断是否存在广告源
 */
public class ExistsCheck implements IBaseAdSummary {

    @Override
    public BaseQueryPrice getQueryPrice() {
        // A new FanBidding on every call, so each query has its own bannerSize and listener.
        return AdProxy.wrapQueryPrice(new FanBidding());
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return AdProxy.wrapInterstitial(context, network, new FanInterstitial(context, network));
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return AdProxy.wrapVideo(context, network, new FanVideo(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adChoicesPlacement) {
        return AdProxy.wrapNative(context, network, adChoicesPlacement, new FanNative(context, network, adChoicesPlacement));
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int adSize, int adt) {
        // adt is not used. Only adSize reaches FanBanner.
        return AdProxy.wrapBanner(context, network, new FanBanner(context, network, adSize));
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        // There is no splash format for this source, and callers receive null.
        return null;
    }

    @Override
    public void init(@NonNull final Context context, final AdSourceConfig config) {
        // Exceptions from the bidding kit setup are logged and swallowed, so the token fetch and
        // test-device setup below still run.
        try {
            JSONObject biddingConfig = new JSONObject();
            JSONObject auctionConfig = new JSONObject();
            auctionConfig.put("timeout_ms", 2000);
            biddingConfig.put("auction", auctionConfig);

            BiddingKit.init(context.getApplicationContext(), biddingConfig.toString());
            BiddingKit.setDebugBuild(config.isDebug);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogUtil.Log().e("sdk_init", Log.getStackTraceString(e));
        }

        // The token fetch runs off the caller's thread. Until it completes,
        // ComConstants.fbBidToken keeps its previous value.
        ThreadExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ComConstants.fbBidToken = BidderTokenProvider.getBidderToken(context);
                    AdLogUtil.Log().d("FanExistsCheck", "ExistsCheck -fb-> get fbtoken success!!!");
                    // Test mode is enabled only when the token call returned without throwing.
                    if (config != null && config.testDevice) {
                        AdSettings.setTestMode(true);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().e("sdk_init", Log.getStackTraceString(e));
                }
            }
        });

        // Runs synchronously, independent of the background token task.
        if (config.testDevice) {
            PlatformUtil.addTestDevice(context);
        }
        // Copies the static handler from AdSourceConfig into PlatformUtil on every init.
        PlatformUtil.handler = AdSourceConfig.handler;
    }

    /**
     * Starts the Audience Network SDK with the given listener; a null context skips
     * initialization, and the listener is never called.
     */
    public static void initFan(Context context, AudienceNetworkAds.InitListener listener) {
        if (null != context) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(listener)
                    .initialize();
        }
    }

}

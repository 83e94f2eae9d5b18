/*
 * Runs one Facebook real-time bid for a single Network. queryPrice picks a bid format from the
 * network's ad type; for ad type 2 it uses the bannerSize stored earlier through setBannerSize. It
 * then builds a bidder with the shared ComConstants.fbBidToken and requests a bid. On success the
 * price and a BidWithNotify wrapper are stored on the network, and the listener gets a one-element
 * list on the main thread. On a bidder failure or an unsupported ad type, the listener's
 * onQueryPriceFailed is called, and destroy clears the listener so that later callbacks notify
 * nobody.
 */
package com.tornetra.fblibrary.excuter.bidding;

import android.content.Context;
import android.os.Looper;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.ThreadExecutor;
import com.facebook.ads.AdSettings;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

import bidder.BidCallback;
import bidder.BidRequester;

import bid.NotifiableBid;

/**
 * describe：facebook竞价sdk
 */
public class FanBidding extends BaseQueryPrice {
    /**
     * Read only when the network's ad type is 2, so it must be set through setBannerSize before
     * queryPrice to have an effect; the default of 0 maps to BANNER_HEIGHT_50.
     */
    public int bannerSize;

    /**
     * Wraps a received bid so the auction side can read its payload, check its age against
     * ComConstants.BID_PRICE_CACHE_TIME, and report the win or loss back to the bid.
     */
    public static class BidWithNotify implements IBidWithNotify {
        public final NotifiableBid bid;
        public long createdTime = 0;
        /**
         * Set only by notifyWin; once it is true, notifyLoss does nothing, so a loss report after
         * a delivered win is dropped.
         */
        public boolean notified = false;

        public BidWithNotify(NotifiableBid bid) {
            this.bid = bid;
            // Stamped at construction, so expiry counts from when the bid callback wrapped the
            // bid, not from when the request started.
            createdTime = System.currentTimeMillis();
        }

        @Override
        public String getPayload() {
            return bid != null ? bid.getPayload() : null;
        }

        @Override
        public boolean isExpired() {
            // Math.abs means a wall clock moved backwards by more than the cache time also counts
            // as expired, instead of a negative gap keeping the bid fresh.
            return Math.abs(System.currentTimeMillis() - createdTime) > ComConstants.BID_PRICE_CACHE_TIME;
        }

        @Override
        public void notifyLoss() {
            if (!notified) {
                AdLogUtil.Log().d("FanBidding", "notify fan bidding failed");
                // On the main thread the bid's notifyLoss is handed to ThreadExecutor so it runs
                // off the UI thread; on any other thread it runs inline.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadExecutor.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (bid != null) {
                                bid.notifyLoss();
                            }
                        }
                    });
                } else if (bid != null) {
                    bid.notifyLoss();
                }
            }
        }

        @Override
        public void notifyWin() {
            AdLogUtil.Log().d("FanBidding", "notify fan bidding win");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadExecutor.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (bid != null) {
                            bid.notifyWin();
                        }
                        // Set even when bid is null, which still blocks any later loss report.
                        notified = true;
                    }
                });
            } else if (bid != null) {
                bid.notifyWin();
                notified = true;
            }
        }
    }

    // Maps the banner size code to the Facebook bid format
    public final FacebookAdBidFormat toBidFormat(int bannerSize) {
        // Codes 1 and 3 both map to height 90; any other code returns null, which queryPrice
        // passes unchanged to the bidder builder.
        switch (bannerSize) {
            case 0:
                return FacebookAdBidFormat.BANNER_HEIGHT_50;
            case 2:
                return FacebookAdBidFormat.BANNER_HEIGHT_250;
            case 1:
            case 3:
                return FacebookAdBidFormat.BANNER_HEIGHT_90;
        }
        return null;
    }

    @Override
    public void destroy() {
        // Only the listener is dropped: a request already in flight still writes price and bid
        // info to the network, but its callbacks then find a null listener.
        mQueryPriceListener = null;
    }

    @Override
    public void queryPrice(Context context, Network network) {
        if (network == null) {
            return;
        }
        // Read once per query and reused for the log, AdSettings and the bidder builder.
        final boolean isTestMode = AdSettings.isTestMode(context);
        AdLogUtil.Log().w("FanBidding", "*----> start fan real time bidding...,is test mode:"
                + isTestMode);
        AdSettings.setTestMode(isTestMode);
        FacebookAdBidFormat adBidFormat;
        // Unsupported ad types set the price to 0.0 and fail synchronously on the caller's thread,
        // before bid tracking starts.
        switch (network.getAdt()) {
            case 2:
                adBidFormat = toBidFormat(bannerSize);
                break;
            case 1:
                adBidFormat = FacebookAdBidFormat.NATIVE;
                break;
            case 3:
                adBidFormat = FacebookAdBidFormat.INTERSTITIAL;
                break;
            case 5:
                adBidFormat = FacebookAdBidFormat.REWARDED_VIDEO;
                break;
            case 10:
                adBidFormat = FacebookAdBidFormat.NATIVE_BANNER;
                break;
            default:
                network.setPrice(0.0);
                if (mQueryPriceListener != null) {
                    mQueryPriceListener.onQueryPriceFailed();
                }
                return;
        }
        AdLogUtil.Log().d("FanBidding", "fbtoken is : " + (ComConstants.fbBidToken != null ? "present" : "null"));
        // fbBidToken is filled by a background task in ExistsCheck.init, so a query started before
        // that task finishes gets the token's earlier value.
        final BidRequester bidder = new FacebookBidder.Builder(network.getApplicationId(), network.getCodeSeatId(), adBidFormat, ComConstants.fbBidToken).setTestMode(isTestMode).b();
        // Used only by the failure log to report elapsed time.
        final long startTime = System.currentTimeMillis();
        trackingBiddingStart();
        bidder.requestBid(new BidCallback() {
            @Override
            public void onBidSuccess(final NotifiableBid bid) {
                // A null bid ends here without calling the listener or any tracking.
                if (bid != null && network != null) {
                    final double price = bid.getPrice();
                    trackingBiddingSuccess(price);
                    // Price and bid info are written on the callback's thread before the hop to
                    // main, so the network already carries them when the listener receives it.
                    network.setPrice(price);
                    network.setBidInfo(new BidWithNotify(bid));
                    AdLogUtil.Log().d("FanBidding", "*----> fan bidding success ---,price is:" + price + ",id:" + network.getCodeSeatId());

                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            // Checked on the main thread because destroy may have cleared the
                            // listener after the bid arrived.
                            if (mQueryPriceListener != null) {
                                List<Network> successList = new ArrayList<>();
                                successList.add(network);
                                mQueryPriceListener.onQueryPriceSuccess(successList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBidFailed(String errorMessage) {
                long endTime = System.currentTimeMillis();
                AdLogUtil.Log().d("FanBidding", "*----> bidding request fail --- :" + errorMessage + ",time use:" + (endTime - startTime));
                if (network != null) {
                    // Failure is tracked with code 30006 and the bidder's message before the
                    // listener is told on the main thread.
                    trackingBiddingFailed(30006, errorMessage);
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            if (mQueryPriceListener != null) {
                                mQueryPriceListener.onQueryPriceFailed();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }
}

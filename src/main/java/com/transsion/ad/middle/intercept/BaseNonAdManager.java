/*
 * Connects a full-screen ad activity to a caller's listener through local broadcasts. showAd first
 * checks that the plan has a usable image or video path. It then registers the shared receiver for
 * the actions a subclass adds in addActions, and starts the activity from createIntent with the
 * plan and scene id as extras. The receiver turns show, destroy and reward broadcasts, in both
 * interstitial and video variants, into listener callbacks. The listener has to be set before
 * showAd so that both the failure path and the broadcast events reach it; release clears it and
 * unregisters.
 */
package com.transsion.ad.middle.intercept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.tornetra.common.bean.TAdErrorCode;
import com.transsion.ad.AdLogger;
import com.transsion.ad.middle.WrapperAdListener;
import com.transsion.ad.monopoly.model.AdMaterialList;
import com.transsion.ad.monopoly.model.AdPlans;
import com.transsion.ad.monopoly.model.MbAdImage;
import com.transsion.ad.monopoly.model.MbAdVideo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Deprecated
public abstract class BaseNonAdManager {

    /**
     * Read by the receiver and by showAd's failure path, each time behind a null check, so events
     * that arrive while it is unset are dropped.
     */
    public WrapperAdListener listener;

    /**
     * Created once per manager and reused by every showAd call, which is why unregisterReceiver
     * can drop the earlier registration of this same object.
     */
    public final BroadcastReceiver receiver;

    public BaseNonAdManager() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AdLogger.INSTANCE.logDebug(
                    getSimpleClassName() + " --> 包断广告 --> 接收到本地广播 --> action = " + intent.getAction() + " --> mCallback = " + listener, false);
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // Only actions added in addActions are delivered; any other action matches no case
                // and is ignored. The interstitial and video variants share their handling, so one
                // receiver serves either kind of subclass.
                switch (action) {
                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Interstitial":
                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Video":
                        if (listener != null) {
                            listener.onShow(102);
                        }
                        break;

                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Interstitial":
                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Video":
                        if (listener != null) {
                            listener.onClosed(102);
                        }
                        break;
                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onRewarded.Interstitial":
                    case "com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onRewarded.Video":
                        if (listener != null) {
                            listener.onRewarded();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Returns this so calls can be chained, as in setListener(l).showAd(plan, scene).
     */
    public final BaseNonAdManager setListener(WrapperAdListener callback) {
        this.listener = callback;
        return this;
    }

    // The result reflects the last material in the list
    public final boolean hasResource(AdPlans adPlan) {
        boolean hasResource = false;
        // A null plan or a null material list leaves the result false, which sends showAd to its
        // error path.
        List<AdMaterialList> adMaterialList = adPlan != null ? adPlan.getAdMaterialList() : null;
        if (adMaterialList != null) {
            for (AdMaterialList it : adMaterialList) {
                // TextAdMaterial entries are judged by their image path and every other type by
                // its video path; for [TextAdMaterial with image "a.jpg", video material with no
                // video] the loop sets true and then false.
                if (Intrinsics.areEqual(it.getType(), "TextAdMaterial")) {
                    MbAdImage image = it.getImage();
                    hasResource = !TextUtils.isEmpty(image != null ? image.getPath() : null);
                } else {
                    MbAdVideo video = it.getVideo();
                    hasResource = !TextUtils.isEmpty(video != null ? video.getPath() : null);
                }
            }
        }
        return hasResource;
    }

    public final void showAd(AdPlans adPlan, String sceneId) {
        if (hasResource(adPlan)) {
            Context ctx = Utils.getApp();
            // With no application context nothing is registered or started and no listener
            // callback fires.
            if (ctx != null) {
                IntentFilter intentFilter = new IntentFilter();
                addActions(intentFilter);

                // The receiver is registered before the activity starts, so the first onShow
                // broadcast is not missed; an earlier registration is dropped first.
                unregisterReceiver();
                LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(receiver, intentFilter);

                Intent intent = createIntent(ctx, adPlan, sceneId);
                intent.putExtra("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.AdPlan", adPlan);
                intent.putExtra("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.SceneId", sceneId);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ctx.startActivity(intent);
            }
        } else {
            AdLogger.INSTANCE.logWarning(
                getSimpleClassName() + " --> showAd() --> hasResource == false --> 广告未加载成功", false);
            // The missing-resource case is reported as onPlanAdShowError with code 102 instead of
            // onShow.
            if (listener != null) {
                listener.onPlanAdShowError(new TAdErrorCode(102, "广告未加载成功"));
            }
        }
    }

    public final void unregisterReceiver() {
        AdLogger.INSTANCE.log(getSimpleClassName() + " --> unregisterReceiver() --> LocalBroadcastManager -- unregisterReceiver", false);
        LocalBroadcastManager.getInstance(Utils.getApp()).unregisterReceiver(receiver);
    }

    /**
     * After release, broadcasts from an activity that is still open are no longer received; a
     * later showAd registers the receiver again.
     */
    public final void release() {
        listener = null;
        unregisterReceiver();
    }

    public final String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Only has to choose the activity; showAd adds the plan and scene extras and the flags
     * afterwards, so subclass extras under the same keys are overwritten.
     */
    public abstract Intent createIntent(Context context,
                                        AdPlans adPlan,
                                        String sceneId);

    /**
     * The actions added here must match what the activity broadcasts, or the listener never hears
     * those events.
     */
    public abstract void addActions(IntentFilter intentFilter);
}

/*
 * Fills in BaseNonAdManager's hooks for video: an explicit intent for NonVideoAdActivity, and
 * three broadcast actions for show, destroy and reward, each ending in .Video, added to the given
 * filter.
 */
package com.transsion.ad.middle.intercept.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.transsion.ad.middle.intercept.BaseNonAdManager;
import com.transsion.ad.monopoly.model.AdPlans;

/** Shows a stored plan in NonVideoAdActivity and hears its show, reward and close. */
public final class VideoNonAdManager extends BaseNonAdManager {
    @Override
    public Intent createIntent(Context context, AdPlans adPlan, String sceneId) {
        // Neither the plan nor the scene id goes into the intent, which names only the activity
        // class.
        return new Intent(context, NonVideoAdActivity.class);
    }

    @Override
    public void addActions(IntentFilter intentFilter) {
        intentFilter.addAction("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Video");
        intentFilter.addAction("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Video");
        intentFilter.addAction("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onRewarded.Video");
    }
}

package nonad;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.transsion.ad.middle.intercept.BaseNonAdManager;
import com.transsion.ad.middle.intercept.interstitial.NonInterstitialAdActivity;
import com.transsion.ad.monopoly.model.AdPlans;

/** Shows a stored plan in NonInterstitialAdActivity and hears its show and close. */
public final class InterstitialNonAdManager extends BaseNonAdManager {
    @Override
    public Intent createIntent(Context context, AdPlans adPlan, String sceneId) {
        return new Intent(context, NonInterstitialAdActivity.class);
    }

    @Override
    public void addActions(IntentFilter intentFilter) {
        intentFilter.addAction("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onShow.Interstitial");
        intentFilter.addAction("com.transsion.wrapperad.middle.intercept.BaseInterceptAdActivity.Action.onDestroy.Interstitial");
    }
}

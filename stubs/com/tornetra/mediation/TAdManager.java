// Stand-in for the ad SDK (com.tornetra.mediation): the SDK's setup, which the app runs once at start.
package com.tornetra.mediation;

import android.content.Context;

public final class TAdManager {
    private static Context appContext;

    private TAdManager() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInit() {
        return appContext != null;
    }
}

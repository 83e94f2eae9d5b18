/*
 * Stand-in for Tencent's MMKV key-value store, whose native library does not load on the JVM:
 * each MMKV id is kept as the app's SharedPreferences file of that name. Only the members the
 * app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {
    private static Context appContext;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Sets the store up once at app start; returns the folder the stores live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Returns the app's SharedPreferences folder, where this stub keeps each store; the real
        // MMKV.initialize instead returns its own root folder for the stores, by default under the
        // app's files directory.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /** Written at once, as the real store does. */
    public MMKV putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
        return this;
    }
}

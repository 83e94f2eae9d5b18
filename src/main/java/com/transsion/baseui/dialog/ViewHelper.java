/*
 * Static pass-throughs for a fragment's string lookup and a bundle's int read; the read returns
 * defaultValue when the key is absent.
 */
package com.transsion.baseui.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.transsion.spwaitkiller.ProxyBWork;

public class ViewHelper extends ProxyBWork {
    public static String getString(Fragment fragment, int resId) {
        return fragment.getString(resId);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }
}

/*
 * Static forwarders on a ProxyBWork subclass. Each one except secondImage passes its arguments
 * straight to one framework call without checks, so a null first argument throws
 * NullPointerException.
 */
package com.Raltarex.Topappx.Telegram.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.R;

public class DisplayHelper extends ProxyBWork {
    public static void setArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
    }

    /**
     * Pixels as stored in the given DisplayMetrics, for whatever display they were filled from.
     */
    public static int heightPixels(DisplayMetrics metrics) {
        return metrics.heightPixels;
    }

    public static void appendString(StringBuilder builder, String text) {
        builder.append(text);
    }

    /**
     * Appends the decimal text, e.g. 42 adds "42".
     */
    public static void appendInt(StringBuilder builder, int value) {
        builder.append(value);
    }

    /** The guide's second picture, a placeholder: the real one is in a hidden place. */
    public static int secondImage() {
        return R.drawable.guide_second_image;
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}

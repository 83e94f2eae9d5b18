/*
 * state() returns the constant 1 on every call, and setText passes the text to the given view
 * unchanged.
 */
package com.Raltarex.Topappx.Telegram.dialog;

import android.widget.TextView;

import com.transsion.spwaitkiller.ProxyBWork;

/** Guard that passes when positive (the classes that extend this share its value); sets texts. */
public class ThemeHelper extends ProxyBWork {
    public static int state() {
        return 1;
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}

/*
 * Static pass-throughs: appending a float's decimal text to a builder, and reading a fragment's
 * arguments, which are null when none were set.
 */
package com.transsion.baseui.widget.text;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;

public class TextHelper extends ThemeHelper {
    public static void appendFloat(StringBuilder builder, float value) {
        builder.append(value);
    }

    public static Bundle getArguments(Fragment fragment) {
        return fragment.getArguments();
    }
}

package com.transsion.subroom.deeplink;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;
import com.transsion.subroom.R;

public class DeepLinkHelper extends ThemeHelper {
    /** The guide's page types, in page order. */
    public enum GuideType {
        FIRST
    }

    public static DisplayMetrics getDisplayMetrics(Resources resources) {
        return resources.getDisplayMetrics();
    }

    public static String builderToString(StringBuilder builder) {
        return builder.toString();
    }

    public static GuideType firstType() {
        return GuideType.FIRST;
    }

    public static int firstSubtitleRes() {
        return R.string.guide_first_subtitle;
    }
}

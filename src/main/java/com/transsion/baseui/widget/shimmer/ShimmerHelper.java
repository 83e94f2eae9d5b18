/*
 * Static pass-throughs for screen metrics, layout params and a guide string resource.
 */
package com.transsion.baseui.widget.shimmer;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.R;

public class ShimmerHelper extends ProxyBWork {
    /** The system resources, whose metrics are the whole screen's. */
    public static Resources getResources() {
        // The system resources hold only platform resources, not the app's, so the app's strings
        // cannot be looked up through them.
        return Resources.getSystem();
    }

    public static float density(DisplayMetrics metrics) {
        // The scale from dp to pixels; with 2.0, 48dp becomes 96px.
        return metrics.density;
    }

    public static int widthPixels(DisplayMetrics metrics) {
        // The screen width in pixels, taken from the metrics passed in.
        return metrics.widthPixels;
    }

    public static void setLayoutParams(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    public static int secondSubtitleRes() {
        return R.string.guide_second_subtitle;
    }
}

/*
 * Static forwarders for guide-screen code. A click goes to GuideFragment's onGuideClick$lambda$1
 * with the fragment, and a start goes through the fragment. The fragment's position field is read
 * directly, and the second title string resource is returned as it stands.
 */
package com.transsion.baseui.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.R;
import com.transsion.subroom.activity.GuideFragment;

public class DialogUtils extends ProxyBWork {
    public static void handleGuideClick(GuideFragment fragment, View view) {
        GuideFragment.onGuideClick$lambda$1(fragment, view);
    }

    public static void startActivity(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
    }

    public static int getPosition(GuideFragment fragment) {
        return fragment.position;
    }

    public static int secondTitleRes() {
        return R.string.guide_second_title;
    }
}

/*
 * Static pass-through returning a view's layout params, which are null until the view has any.
 */
package com.transsion.baseui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.transsion.spwaitkiller.ProxyBWork;

public class WidgetHelper extends ProxyBWork {
    public static ViewGroup.LayoutParams getLayoutParams(View view) {
        return view.getLayoutParams();
    }
}

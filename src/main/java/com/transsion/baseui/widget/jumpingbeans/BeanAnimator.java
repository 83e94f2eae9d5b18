/*
 * Static accessor for the guide's first title string resource id.
 */
package com.transsion.baseui.widget.jumpingbeans;

import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.R;

public class BeanAnimator extends ProxyBWork {
    public static int firstTitleRes() {
        return R.string.guide_first_title;
    }
}

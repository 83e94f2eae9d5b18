/*
 * Gives an enum constant's zero-based position in its declaration.
 */
package com.transsion.baseui.widget.jumpingbeans;

import com.transsion.spwaitkiller.ProxyBWork;

public class AnimationHelper extends ProxyBWork {
    public static int typeIndex(Enum<?> type) {
        return type.ordinal();
    }
}

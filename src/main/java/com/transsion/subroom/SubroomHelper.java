package com.transsion.subroom;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;

public class SubroomHelper extends ThemeHelper {
    /** The fragment that a listener made inside it holds in its public field {@code fragment}. */
    public static Object getOuterFragment(Object listener) {
        try {
            java.lang.reflect.Field field = listener.getClass().getField("fragment");
            field.setAccessible(true);
            return field.get(listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

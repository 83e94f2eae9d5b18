/*
 * Supplies the dialog's color scheme through static native getters that each return a color as a
 * String, with no Java logic or state besides a static short array left null. The static
 * initializer binds these natives under loader index 15 and runs the native class initializer, so
 * the getters work only once the class has loaded.
 */
package com.Raltarex.Topappx.Telegram.dialog.customize;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class Colors {
    private static final short[] short_ = null;

    // Binds the native method implementations and runs the native class initializer.
    static {
        DtcLoader.registerNativesForClass(15, Colors.class);
        Hidden0.special_clinit_15_00(Colors.class);
    }

    /**
     * Each getter returns a String, so a caller that needs a color int must parse it, and
     * Dexdialog's createRoundedCornerDrawable takes such a string as its colorString.
     */
    public static native String getDialogBgTopColor();
    public static native String getDialogBgBottomColor();
    public static native String getStrokeColor();
    public static native String getMessageBgTopColor();
    public static native String getMessageBgBottomColor();
    public static native String getMessageTextColor();
    public static native String getSubtitleTextColor();
    public static native String getButtonBgTopColor();
    public static native String getButtonBgBottomColor();
    public static native String getButtonTextColor();
    public static native String getSwitchBgColor();
    public static native String getSwitchTextColor();
    public static native String getSwitchCheckedThumbColor();
    public static native String getSeparatorColor();
    public static native String getIconStrokeColor();
    public static native String getTitleBgLeftColor();
    public static native String getTitleBgRightColor();
    public static native String getTitleTextColor(); 
    public static native String getTitleBoxBgColor();
    public static native String getSwitchTrackColor();
    public static native String getSwitchCheckedTrackColor();
    public static native String getSwitchThumbColor();

    public static native short[] _ۣ۟ۧۡۡ();
}

/*
 * Runs a DialogFragment whose every method, from onCreateDialog and onCreateView to the helpers
 * for buttons, switches, drawables, bitmaps and URLs, is declared native, so all of its behaviour
 * lives outside the Java code. The static initializer must bind those implementations before any
 * of them can run. The only Java-side state is the per-instance dontShowAgainChecked flag and a
 * static short array left null.
 */
package com.Raltarex.Topappx.Telegram.dialog;

import android.annotation.NonNull;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class Dexdialog extends DialogFragment {
    private static final short[] short_ = null;
    /**
     * Starts false for every new instance, and no Java statement in this class assigns it, so only
     * the native methods could change it.
     */
    private boolean dontShowAgainChecked = false;

    // Binds the native method implementations and runs the native class initializer.
    static {
        // Because this runs in the static initializer, it finishes before any native method of the
        // class is called, and an exception here leaves the class unusable.
        DtcLoader.registerNativesForClass(0, Dexdialog.class);
        Hidden0.special_clinit_0_00(Dexdialog.class);
    }

    public static native void sD(Activity activity);
    
    public static native Bitmap _۟۟ۤۧۢ(Object dialog, Object base64);

    public static native Drawable _۟ۡۢۦۡ(Object dialog);

    public static native void _۟ۡۤۦۣ(Object dialog);

    public static native void _۟ۢ۠ۨۦ(Object dialog, Object url);

    public static native View _ۣ۟۟۠۟(Object dialog);

    public static native Button _۟ۤۥ۠ۤ(Object dialog, Object text, Object listener);

    public static native Drawable _۟ۤۨ۠(Object dialog, Object colorString);

    public static native boolean _۟ۦۣۧۧ(Object dialog);

    public static native int _ۢۦۧۤ(Object dialog, int dp);

    public static native short[] _ۢۨۧۧ();

    public static native Drawable _ۣۤۡ۠(Object dialog);

    public static native Drawable ۦۢۤۦ(Object dialog);

    public static native Bitmap _ۧۡ۟ۡ(Object dialog, Object bitmap, int borderRadius, int borderWidth);

    public static native void _ۨۥۡ۠(Object dialog, Object toggle, boolean isChecked);

    /**
     * The NonNull annotation promises the framework a Dialog, and the framework calls this before
     * onCreateView when the fragment is shown as a dialog.
     */
    @Override @NonNull public native Dialog onCreateDialog(Bundle savedInstanceState);
    @Override public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private native void openURL(String url);
    private native int convertDpToPx(int dp);

    private native View createCustomTitle();

    private native void styleSwitch(Switch toggle, boolean isChecked);

    private native Button createButton(String text, View.OnClickListener listener);

    private native Drawable createGradientBackground();
    private native Drawable messageGradientBackground();
    
	private native Drawable createButtonBackground();

	private native Drawable createRoundedCornerDrawable(String colorString);
	
	private native Bitmap getCircularBitmapWithBorder(Bitmap bitmap, int borderRadius, int borderWidth);
	private native Bitmap decodeBase64Image(String base64);

	private native void handleSwitchPreference();
}

package com.transsion.spwaitkiller;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.transsion.spwaitkiller.test.TestSpWaitActivity;
import com.transsion.subroom.activity.GuideFragment;
import com.transsion.subroom.app.SubRoomApp;
import com.transsion.subroom.deeplink.ILaunchApi;

import java.util.Iterator;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

/**
 * Every method here is static and native. Parameters typed Object accept any value in Java, so a
 * wrong argument type is not caught at compile time and only shows up inside the native code.
 */
public class ProxyPWork {

    /**
     * 0xf4 is 244. Java runs static initializers in textual order, so this assignment happens
     * before the native initializer below, which may still overwrite it. The field is public and
     * not final, so any caller can change it too.
     */
    public static int sampleLimit = 0xf4;

    static {
        // Binds the native implementations and runs the native class initializer.
        DtcLoader.registerNativesForClass(62, ProxyPWork.class);
        // If either call in this block throws, initialization fails with
        // ExceptionInInitializerError, and every later use of ProxyPWork throws
        // NoClassDefFoundError.
        Hidden0.special_clinit_62_1080(ProxyPWork.class);
    }

    public static native int _۟۟۟ۥۢ();

    public static native int _ۣ۟۟۠ۨ();

    public static native Drawable _۟۟ۡۦ۠(Object receiver);

    public static native void _ۣ۟۟ۡۧ(Object receiver);

    public static native int _۟۟ۢ۟ۦ();

    public static native int _۟۟ۢۢۧ(Object receiver);

    public static native StringBuilder _ۣ۟۟۠ۡ(Object receiver, int size);

    public static native String _۟۟ۦۡۨ();

    public static native AlertDialog.Builder _۟۠۟ۧ۠(Object receiver, Object payload);

    public static native void _۟۠ۡ۠۠(Object receiver, int first, int second);

    public static native String _۟۠ۡۦ(Object receiver, int payload);

    public static native String _۟۠ۡۧ۠();

    public static native void _۟۠ۤۨۦ(Object receiver);

    public static native void _۟۠ۦ۟ۤ(Object receiver);

    public static native boolean _۟۠ۦۥۢ(Object receiver);

    public static native Lifecycle _۟ۡ(Object receiver);

    public static native boolean _۟ۡ۟ۦۢ(Object receiver);

    public static native void _۟ۡۡ۠ۢ(Object receiver, Object payload, Object extra);

    public static native Iterator _۟ۡۡۨۢ(Object receiver);

    public static native ProxyAWork _ۣۣ۟ۡۤ(Object receiver);

    public static native boolean _ۣ۟ۡۤۡ(Object receiver, Object payload, boolean exact);

    public static native String _ۣ۟ۡۤۧ();

    public static native void _۟ۡۤۤۨ(Object receiver, int payload);

    public static native void _۟ۡۥۢۡ(Object receiver);

    public static native GuideFragment _۟ۡۨۢۡ(Object receiver);

    public static native boolean _۟ۢ۟ۥ۠(Object receiver);

    public static native boolean _۟ۢ۠ۦ۟(Object receiver);

    public static native boolean _۟ۢ۠ۧ۟(Object receiver, Object payload);

    public static native boolean _۟ۢۦۡۥ(Object receiver);

    public static native Lifecycle.Event _۟ۢۧ۟ۨ();

    public static native void _ۣ۟۟ۥۤ(Object receiver, Object payload);

    public static native boolean _ۣ۟۠ۥۢ(Object receiver);

    public static native void _ۣۣ۟۠ۨ(Object receiver, Object payload);

    public static native void _ۣ۟۠ۨۨ(Object receiver, Object payload);

    public static native Bundle _ۣ۟ۢۢ۠(Object receiver);

    public static native void _ۣۣ۟ۢۧ(Object receiver);

    public static native Lifecycle.State _ۣ۟ۥۤۧ();

    public static native View _۟ۤ۠ۡۨ(Object receiver, int payload, Object payload2, boolean enabled);

    public static native String _۟ۤۡۦۢ();

    public static native void _۟ۤۤ۠(int value);

    public static native int _۟ۤۥ۠ۢ();

    public static native int _۟ۥ۟ۦۥ();

    public static native void _۟ۥ۠ۧۡ(Object receiver, boolean enabled);

    public static native int _۟ۥۣ۠ۨ(Object receiver);

    public static native int _۟ۥۤۡۡ(Object receiver);

    public static native float _۟ۥۥۧۤ(Object receiver, int payload);

    public static native Object _۟ۥۣۧ۟(Object receiver, int payload);

    public static native String _۟ۥۧۨۥ();

    public static native Paint.Style _۟ۥۨۢ۠();

    public static native int _۟ۥۨۨ۟(Object receiver);

    public static native int _۟ۦ۟ۨۢ(Object receiver);

    public static native TestSpWaitActivity _۟ۧ۟۟ۡ(Object receiver);

    public static native int _۟ۧ۟۠(Object receiver, Object other);

    public static native int _۟ۧۤۢ(Object receiver);

    public static native void _۟ۧۥ۟ۡ(Object receiver, Object payload);

    public static native Object _۟ۧۧ۠۠(Object receiver);

    public static native void _۟ۧۧ۠ۦ(Object receiver, Object payload);

    public static native void _ۣ۠۟ۤ(Object receiver, float value);

    /**
     * Java does no bounds or null check on the table, offset or length before passing them to
     * native code.
     */
    public static native String _۠ۡۤۨ(short[] table, int offset, int length, int key);

    public static native int _ۣ۠۠ۧ();

    public static native FragmentTransaction _۠ۥۥۤ(Object receiver, int payload2, Object payload, Object tag);

    public static native String _ۡ۟();

    public static native boolean _ۣۡ۟۟(Object receiver);

    public static native Object _ۡۢۡۥ(Object receiver);

    public static native int _ۡۦۥۤ(Object receiver);

    public static native ProxyEWork _ۢ۠۠۟(Object receiver);

    /**
     * The result is a boxed Boolean, so unboxing a null return throws NullPointerException.
     */
    public static native Boolean _ۣۢۡۡ(boolean enabled);

    public static native Lifecycle.Event _ۢۨۦۢ();

    public static native AlertDialog.Builder _ۢۨۧۧ(Object receiver, boolean enabled);

    public static native byte[] _ۣۡۦۦ(Object receiver, int size);

    public static native void _ۣۦۤ۟(Object receiver, Object payload);

    public static native void _ۣۦۥۡ(Object receiver, int payload);

    public static native int _ۣۨ۠(Object receiver);

    public static native int _ۤۤۢۤ();

    public static native Intent _ۤۤۦۣ(Object receiver);

    public static native String _ۤۨۨۤ(Object receiver, int payload);

    public static native Signature[] ۥۣ۟ۦ(Object receiver);

    public static native OnBackPressedDispatcher ۥ۠۟(Object receiver);

    public static native int ۥ۠ۡۦ();

    public static native void ۥۣ۠ۡ(Object receiver);

    public static native boolean ۥۡ(Object receiver);

    public static native int ۥۡۧ۠();

    public static native boolean ۥۢۢۧ(Object receiver, Object payload);

    /**
     * The same unboxing rule applies here: a null result throws NullPointerException when used as
     * a primitive boolean.
     */
    public static native Boolean ۥۢۥۧ();

    public static native void ۥۢۦ۟(Object receiver, Object payload);

    public static native ILaunchApi.UrlBean ۥۢۧ(Object receiver, Object payload);

    public static native int ۥۤ۟ۨ(Object receiver, Object payload);

    public static native long ۥۦ۟ۨ(Object receiver, long delta);

    public static native void ۥۦۤۢ(Object receiver, int payload);

    public static native String ۥۧۨ۟(String value);

    public static native GradientDrawable.Orientation ۦۣ۟۠();

    public static native boolean ۦ۠ۧ۠(Object receiver, Object payload);

    public static native boolean ۦۢۡۢ(Object receiver, Object payload);

    public static native int ۦۥ۟ۥ();

    public static native SubRoomApp.Companion ۦۨۧ();

    public static native GuideFragment _ۧۡۢۢ(Object receiver, int payload);

    public static native void _ۧۤ۟ۥ(Object receiver);

    public static native StringBuilder _ۨ۟ۡۨ(Object receiver, int size);

    public static native void _ۨ۟ۥۣ(Object receiver, boolean enabled);

    public static native Object _ۨۡۦ۠(Object receiver);

    /**
     * SigningInfo exists only from API level 28, so this method's result type is only available on
     * those releases.
     */
    public static native SigningInfo _ۨۢ۟ۥ(Object receiver);

    public static native Object _ۣۨۢۧ(Object receiver);

    public static native void _ۣۨۥۦ(Object receiver, Object payload);

    public static native void _ۣۨۦۨ(Object receiver, float value);

    public static native void _ۨۤۢ۠(Object receiver, Object payload);

    public static native TextView _ۨۥۦ۠(Object receiver);

    public static native String _ۨۧۡۢ();

    public static native void _ۨۨ۟ۤ(Object receiver, Object payload);

}

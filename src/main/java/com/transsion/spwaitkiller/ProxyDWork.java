package com.transsion.spwaitkiller;

import android.content.Context;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

/**
 * Signature check helpers, implemented in native code.
 */
public class ProxyDWork {

    // Assigned by the native class initializer.
    private static final String VALID_SIGNATURE_HASH = null;
    /**
     * Stays null in Java; only the native initializer below can assign it, so read it only after
     * class initialization has finished.
     */
    private static final short[] shortTable = null;

    static {
        // Binds the native implementations and runs the native class initializer.
        DtcLoader.registerNativesForClass(44, ProxyDWork.class);
        // Runs after registration, so any native method of this class that it calls is already
        // bound.
        Hidden0.special_clinit_44_00(ProxyDWork.class);
    }

    private static native String bytesToHex(byte[] bytes);

    public static native boolean isSignatureValid(Context context);

    public static native void showWarning(Context context);

    public static native String _ۤۤۥۧ(Object data);

    public static native short[] ۥۦۢ۟();

    public static native String ۦۦۥۧ();

}

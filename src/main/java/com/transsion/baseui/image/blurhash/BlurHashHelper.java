/*
 * Turns a BlurHash string into a BitmapDrawable of a requested size through one shared BlurHash
 * decoder. BlurHashFactory builds that decoder from the running Application and a 0.6F argument,
 * and blurHash$delegate wraps the factory in a Kotlin Lazy, so the decoder is only built on first
 * access. decodeBlurHash null-checks its arguments and forwards to BlurHash.execute, while
 * decodeBlurHash$default substitutes defaults for sizes the caller left out. Each static helper
 * acts only when some flag() test passes, otherwise doing nothing or returning null.
 */
package com.transsion.baseui.image.blurhash;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import com.blankj.utilcode.util.Utils;
import com.transsion.baseui.dialog.DialogKeys;
import com.transsion.baseui.dialog.DialogFlags;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.WidgetKeys;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansFlags;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansDecoder;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansKeys;
import com.transsion.baseui.widget.shimmer.ShimmerDecoder;
import com.transsion.baseui.widget.text.TextFlags;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.deeplink.DeeplinkDecoder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class BlurHashHelper {

    /**
     * Shared receiver for decodeBlurHash; all state in this class is static.
     */
    public static final BlurHashHelper INSTANCE = new BlurHashHelper();

    /**
     * Created once, when the class initialises, from the factory instance; the BlurHash itself
     * comes from BlurHashFactory.createBlurHash.
     */
    public static final Lazy blurHash$delegate = createLazy(getBlurHashFactory());
    public static final int componentCount = 8;
    /**
     * Name strings for decodeBlurHash's two null checks: hash from offset 0, callback from offset
     * 10.
     */
    private static final short[] encodedChars = {773, 779, 786, 789, 820, 787, 789, 782, 777, 768, 3254, 3233, 3255, 3252, 3243, 3242, 3255, 3233};

    // Uses 20 for the width or height when its bit is set in the mask.
    public static void decodeBlurHash$default(BlurHashHelper blurHashHelper, String hash, int width, int height, Function1 callback, int mask, Object unused) {
        // Example: if only the width bit is set in mask, a call with width 0 and height 32 decodes
        // at 20x32. The two tests are written in opposite forms (!= 0 picks 20, == 0 keeps height)
        // but act the same way; which bits they test depends on the two seeds.
        callDecode(blurHashHelper, hash, ((DialogKeys.seed ^ 0xfffffed4) & mask) != 0 ? 20 : width,
                ((JumpingBeansFlags.seed ^ 0x338) & mask) == 0 ? height : 20, callback);
    }

    /**
     * blurHash$delegate ends up null when TextFlags.flag() is not positive.
     */
    public static Lazy createLazy(Object initializer) {
        return TextFlags.flag() > 0 ? LazyKt.lazy((Function0) initializer) : null;
    }

    public static void checkParameter(Object value, Object name) {
        if (JumpingBeansFlags.flag() >= 0) {
            Intrinsics.checkNotNullParameter(value, (String) name);
        }
    }

    /**
     * Reading a Lazy runs its initializer on the first call and returns the cached value after
     * that.
     */
    public static Object lazyValue(Object lazy) {
        return ShimmerDecoder.flag() <= 0 ? ((Lazy) lazy).getValue() : null;
    }

    /**
     * The gate is the reverse of the one in BlurHashExtKt: here execute runs only when
     * JumpingBeansDecoder.flag() is negative.
     */
    public static void executeBlurHash(Object blurHash, Object hash, int width, int height, Object callback) {
        if (JumpingBeansDecoder.flag() < 0) {
            ((BlurHash) blurHash).execute((String) hash, width, height, (Function1) callback);
        }
    }

    public static void callDecode(Object helper, Object hash, int width, int height, Object callback) {
        if (DialogFlags.flag() <= 0) {
            ((BlurHashHelper) helper).decodeBlurHash((String) hash, width, height, (Function1) callback);
        }
    }

    public static short[] getEncodedChars() {
        return JumpingBeansKeys.flag() < 0 ? encodedChars : null;
    }

    public static BlurHashFactory getBlurHashFactory() {
        return ImageLoader.flag() > 0 ? BlurHashFactory.INSTANCE : null;
    }

    /**
     * Only hash and callback are checked; width and height pass through unchanged, so unlike
     * loadBlurHashPlaceholder, a zero size is not filtered out here.
     */
    public final void decodeBlurHash(String hash, int width, int height, Function1<? super BitmapDrawable, Unit> callback) {
        checkParameter(hash, JumpingBeansDecoder.decode(getEncodedChars(), 0, WidgetKeys.seed ^ 0x1c0, 871));
        checkParameter(callback, ProxyBWork.decode(getEncodedChars(), 10, WidgetKeys.seed ^ 0x1c2, 3268));
        executeBlurHash(ProxyBWork.blurHashOf(this), hash, width, height, callback);
    }

    /**
     * Returns null while lazyValue's gate is closed; otherwise the value must be a BlurHash or the
     * cast throws.
     */
    public final BlurHash getBlurHash() {
        return (BlurHash) lazyValue(DialogKeys.blurHashLazy());
    }

    @Metadata
    static final class BlurHashFactory extends Lambda implements Function0 {
        private static final short[] encodedChars = {2721, 2723, 2738, 2695, 2742, 2742, 2798, 2799};
        public static final BlurHashFactory INSTANCE = new BlurHashFactory();

        public BlurHashFactory() {
            super(0);
        }

        public static BlurHash createFrom(Object lambda) {
            return DialogFlags.flag() < 0 ? ((BlurHashFactory) lambda).createBlurHash() : null;
        }

        public static Application getApp() {
            // Utils.getApp gives the Application held by the utilcode library.
            return DialogFlags.flag() <= 0 ? Utils.getApp() : null;
        }

        public static short[] getEncodedChars() {
            return JumpingBeansFlags.flag() > 0 ? encodedChars : null;
        }

        public static void checkExpression(Object value, Object name) {
            if (WidgetKeys.flag() <= 0) {
                Intrinsics.checkNotNullExpressionValue(value, (String) name);
            }
        }

        public final BlurHash createBlurHash() {
            Application app = getApp();
            // Throws before any BlurHash is built if no Application is available.
            checkExpression(app, DeeplinkDecoder.decode(getEncodedChars(), 0, ProxyBWork.seed ^ 0xffffff6a, 2758));
            // The int argument is computed from ImageLoader.seed each time this runs, not fixed
            // here.
            return new BlurHash(app, ImageLoader.seed ^ 0x218, 0.6F);
        }

        @Override
        public Object invoke() {
            // Called by the Lazy on first access; returns null while createFrom's gate is closed.
            return createFrom(this);
        }
    }
}

/*
 * Builds a blurred placeholder for a Glide image request from a BlurHash string.
 * loadBlurHashPlaceholder null-checks its arguments, then hands the hash, size and a
 * PlaceholderCallback to BlurHash.execute. When a BitmapDrawable comes back, the callback sets it
 * as the request's placeholder and then passes that same RequestBuilder to the caller's response
 * function. Each static helper here acts only when a flag() value from another class passes its
 * test, and otherwise does nothing or returns null.
 */
package com.transsion.baseui.image.blurhash;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.Raltarex.Topappx.Telegram.dialog.TelegramDialogDecoder;
import com.Raltarex.Topappx.Telegram.dialog.TelegramDialogKeys;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansFlags;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansDecoder;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansKeys;
import com.transsion.baseui.widget.shimmer.ShimmerDecoder;
import com.transsion.baseui.widget.text.TextFlags;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.SubroomKeys;
import com.transsion.subroom.deeplink.DeeplinkDecoder;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class BlurHashExtKt {
    /**
     * Source of the name strings given to checkParameter; each check reads its slice from a
     * different start offset (0, 6, 16, 24) with its own key pair.
     */
    private static final short[] encodedChars = {932, 1004, 1008, 1009, 1003, 934, 705, 719, 726, 721, 752, 727, 721, 714, 717, 708, 2716, 2706, 2699, 2700, 2742, 2719, 2701, 2710, 1048, 1039, 1049, 1050, 1029, 1028, 1049, 1039};

    /**
     * Precondition: builder, hash, blurHash and response are non-null, otherwise checkParameter
     * throws while its gate is open; the response function gets the builder only after a decode
     * has produced a drawable.
     */
    public static final void loadBlurHashPlaceholder(RequestBuilder<Drawable> builder, String hash, int width, int height, BlurHash blurHash, Function1<? super RequestBuilder<Drawable>, Unit> response) {
        checkParameter(builder, ProxyBWork.decode(getEncodedChars(), 0, SubroomKeys.seed ^ 0x174, 920));
        checkParameter(hash, TelegramDialogDecoder.decode(getEncodedChars(), 6, JumpingBeansKeys.seed ^ 0xfffffd02, 675));
        checkParameter(blurHash, ShimmerDecoder.decode(getEncodedChars(), 16, TelegramDialogKeys.seed ^ 0xfffffeef, 2814));
        checkParameter(response, ProxyBWork.decode(getEncodedChars(), 24, DeeplinkDecoder.seed ^ 0x201, 1130));
        // A zero in either dimension skips the decode, so response is never called and the request
        // keeps its existing placeholder; negative sizes are not filtered and still reach execute.
        if (width != 0 && height != 0) {
            // Sets the decoded bitmap as the request's placeholder, then passes the request to the response callback.
            @Metadata
            final class PlaceholderCallback extends Lambda implements Function1 {
                /**
                 * Holds the name string used by the drawable null check in invoke, read from
                 * offset 0.
                 */
                private static final short[] placeholderChars = {3273, 3295, 3276, 3290, 3276, 3279, 3265, 3272};
                /**
                 * The request captured at construction; invoke sets the placeholder on it and then
                 * hands this same instance to responseCallback.
                 */
                final RequestBuilder<Drawable> requestBuilder;
                final Function1<RequestBuilder<Drawable>, Unit> responseCallback;

                /**
                 * super(1) declares a one-argument Kotlin function; the callback cast only changes
                 * its generic type.
                 */
                public PlaceholderCallback(RequestBuilder<Drawable> receiver, Function1<? super RequestBuilder<Drawable>, Unit> callback) {
                    super(1);
                    requestBuilder = receiver;
                    responseCallback = (Function1<RequestBuilder<Drawable>, Unit>) (Function1) callback;
                }

                /**
                 * Bridge from the untyped Function1 entry point to the typed invoke; a
                 * non-BitmapDrawable argument throws ClassCastException here.
                 */
                public static void callInvoke(Object lambda, Object drawable) {
                    if (TextFlags.flag() > 0) {
                        ((PlaceholderCallback) lambda).invoke((BitmapDrawable) drawable);
                    }
                }

                public static Function1 getResponse(Object lambda) {
                    return JumpingBeansFlags.flag() > 0 ? ((PlaceholderCallback) lambda).responseCallback : null;
                }

                public static BaseRequestOptions applyPlaceholder(Object options, Object drawable) {
                    // invoke discards the returned options and goes on using requestBuilder
                    // itself.
                    return JumpingBeansKeys.flag() < 0 ? ((BaseRequestOptions) options).placeholder((Drawable) drawable) : null;
                }

                public static Object invokeFunction(Object function, Object argument) {
                    return JumpingBeansFlags.flag() >= 0 ? ((Function1) function).invoke(argument) : null;
                }

                public static void checkDrawable(Object value, Object name) {
                    if (ProxyBWork.flag() <= 0) {
                        Intrinsics.checkNotNullParameter(value, (String) name);
                    }
                }

                public static Unit unit() {
                    return SubroomKeys.flag() > 0 ? Unit.INSTANCE : null;
                }

                public static RequestBuilder getReceiver(Object lambda) {
                    return ProxyBWork.flag() < 0 ? ((PlaceholderCallback) lambda).requestBuilder : null;
                }

                public static short[] getPlaceholderChars() {
                    return TelegramDialogDecoder.flag() >= 0 ? placeholderChars : null;
                }

                @Override
                public Object invoke(Object argument) {
                    callInvoke(this, (BitmapDrawable) argument);
                    // Function1 must return a value, so this returns Unit.INSTANCE, or null while
                    // unit()'s gate is closed.
                    return unit();
                }

                /**
                 * The order matters: the placeholder is applied before the response runs, so the
                 * caller receives a request that already carries the blurred image.
                 */
                public final void invoke(BitmapDrawable drawable) {
                    checkDrawable(drawable, JumpingBeansDecoder.decode(getPlaceholderChars(), 0, TelegramDialogKeys.seed ^ 0xfffffeef, 3245));
                    applyPlaceholder(getReceiver(this), drawable);
                    invokeFunction(getResponse(this), getReceiver(this));
                }
            }
            // BlurHash.execute receives the callback as its Function1 result handler; the callback
            // holds builder and response until a drawable arrives.
            executeBlurHash(blurHash, hash, width, height, new PlaceholderCallback(builder, response));
        }
    }

    /**
     * When JumpingBeansFlags.flag() is negative, no decode starts and the callback never fires.
     */
    public static void executeBlurHash(Object blurHash, Object hash, int width, int height, Object callback) {
        if (JumpingBeansFlags.flag() >= 0) {
            ((BlurHash) blurHash).execute((String) hash, width, height, (Function1) callback);
        }
    }

    /**
     * Returns null while TextFlags.flag() is not positive, and the name lookups then get a null
     * array.
     */
    public static short[] getEncodedChars() {
        return TextFlags.flag() > 0 ? encodedChars : null;
    }

    /**
     * Delegates to Intrinsics.checkNotNullParameter, which throws with the given name when value
     * is null; when SubroomKeys.flag() is negative, no check is made.
     */
    public static void checkParameter(Object value, Object name) {
        if (SubroomKeys.flag() >= 0) {
            Intrinsics.checkNotNullParameter(value, (String) name);
        }
    }
}

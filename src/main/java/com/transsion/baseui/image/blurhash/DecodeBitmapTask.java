/*
 * Runs the blur decode for BlurHash on whatever dispatcher its caller selects, filling a holder
 * that the outer task reads afterwards. It is a single-shot coroutine body: invoke goes through
 * create to build a fresh instance, and invokeSuspend then does all the work without suspending.
 * If the holder already carries a cached drawable, nothing is decoded and that drawable becomes
 * the result. Otherwise a bitmap is decoded, wrapped, written into the holder and stored in the
 * cache.
 */
package com.transsion.baseui.image.blurhash;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.Raltarex.Topappx.Telegram.dialog.ThumbnailConfig;
import com.Raltarex.Topappx.Telegram.dialog.CacheOps;
import com.transsion.baseui.dialog.Strings;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.Checks;
import com.transsion.baseui.widget.jumpingbeans.CacheBridge;
import com.transsion.baseui.widget.shimmer.Shimmer;
import com.transsion.baseui.widget.text.TextOps;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.Refs;
import com.transsion.subroom.deeplink.Lookup;
import com.transsion.subroom.provider.Contexts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

// Decodes the blur string into a drawable when the shared reference is still empty and caches the result.
@DebugMetadata(c = "com.transsion.baseui.image.blurhash.BlurHash$execute$1$1", f = "BlurHash.kt", l = {}, m = "invokeSuspend")
final class DecodeBitmapTask extends SuspendLambda implements Function2 {
    // Receiver scope stored by create and read back at the start of invokeSuspend.
    private Object L$0;
    // Stays 0 because this body has no suspension point, so any other value marks an illegal
    // resume.
    int label;
    // Shared with the outer task, which reads it after this task returns.
    final Ref.ObjectRef<BitmapDrawable> blurBitmap;
    final String blurString;
    final int width;
    final int height;
    final BlurHash hash;

    public DecodeBitmapTask(Ref.ObjectRef<BitmapDrawable> ref, String blurString, int width, int height, BlurHash hash, Continuation<? super DecodeBitmapTask> continuation) {
        super(ProxyBWork.offset ^ 0xffffff60, (Continuation) continuation);
        this.blurBitmap = ref;
        this.blurString = blurString;
        this.width = width;
        this.height = height;
        this.hash = hash;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (ProxyBWork.gate() < 0) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        // A label other than 0 would mean the body is being resumed, which a body with no
        // suspension points never expects, so it throws.
        if ((ImageLoader.gate() > 0 ? this.label : 0) != 0) {
            throw new IllegalStateException(Shimmer.decode(decodeTable(), 0, CacheBridge.salt ^ 0xc6, 1929));
        }
        if (Shimmer.gate() < 0) {
            ResultKt.throwOnFailure(obj);
        }
        CoroutineScope scope = (CoroutineScope) (CacheOps.gate() < 0 ? this.L$0 : null);
        Ref.ObjectRef objectRef = TextOps.gate() > 0 ? this.blurBitmap : null;
        Object result = (BitmapDrawable) Refs.elementOf(objectRef);
        // Null means the cache lookup missed, and only then is the decoder called. For example, a
        // string that is already cached skips this branch, and its drawable is returned as the
        // result.
        if (result == null) {
            String blurString = Shimmer.gate() <= 0 ? this.blurString : null;
            int width = CacheOps.gate() < 0 ? this.width : 0;
            int height = CacheBridge.gate() <= 0 ? this.height : 0;
            BlurHash hash = ProxyBWork.gate() <= 0 ? this.hash : null;
            // The decode uses the application context from the helper, while the drawable below
            // uses the resources of this BlurHash's context, which set the density the bitmap is
            // drawn for.
            Bitmap decodeBlur = ProxyBWork.decodeBlur(Strings.appContext(), blurString, width, height, ThumbnailConfig.radiusOf(hash), false);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(TextOps.resourcesOf(Contexts.contextOf(hash)), decodeBlur);
            // The holder is written before caching, so the outer task sees the drawable even
            // though this branch returns only Unit.
            objectRef.element = bitmapDrawable;
            if (Lookup.gate() > 0) {
                Intrinsics.checkNotNull(bitmapDrawable);
            }
            // Caching under blurString lets a later lookup for the same string find the drawable
            // and skip decoding.
            CacheBridge.putDrawable(hash, blurString, bitmapDrawable);
            result = Checks.gate() <= 0 ? Unit.INSTANCE : null;
        }
        return result;
    }

    // Copies the captured arguments into a new instance and keeps the receiver scope in L$0.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DecodeBitmapTask decodeBitmapTask = new DecodeBitmapTask(
                TextOps.gate() > 0 ? this.blurBitmap : null,
                Shimmer.gate() <= 0 ? this.blurString : null,
                CacheOps.gate() < 0 ? this.width : 0,
                CacheBridge.gate() <= 0 ? this.height : 0,
                ProxyBWork.gate() <= 0 ? this.hash : null,
                (Continuation) continuation);
        decodeBitmapTask.L$0 = obj;
        return (Continuation<Unit>) (Continuation) decodeBitmapTask;
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return Refs.gate() >= 0 ? invoke((CoroutineScope) obj, (Continuation) continuation) : null;
    }

    // Every call works on a new instance starting at label 0, so reusing this object never trips
    // the state check.
    public final Object invoke(CoroutineScope scope, Continuation<Object> continuation) {
        DecodeBitmapTask task = (DecodeBitmapTask) (Continuation) (ImageLoader.gate() > 0 ? create(scope, continuation) : null);
        Object resumeValue = Checks.gate() <= 0 ? Unit.INSTANCE : null;
        return ImageLoader.gate() >= 0 ? task.invokeSuspend(resumeValue) : null;
    }

    // Encoded table for the state error message.
    public static short[] decodeTable() {
        if (ThumbnailConfig.gate() > 0) {
            return table;
        } else {
            return null;
        }
    }

    private static final short[] table = {2026, 2024, 2021, 2021, 1961, 2045, 2022, 1961, 1966, 2043, 2028, 2042, 2044, 2020, 2028, 1966, 1961, 2027, 2028, 2031, 2022, 2043, 2028, 1961, 1966, 2016, 2023, 2047, 2022, 2018, 2028, 1966, 1961, 2046, 2016, 2045, 2017, 1961, 2026, 2022, 2043, 2022, 2044, 2045, 2016, 2023, 2028};
}

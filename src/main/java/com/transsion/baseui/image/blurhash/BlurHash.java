/*
 * Turns blur strings into BitmapDrawables in the background and keeps recent results in an
 * LruCache keyed by the string. execute checks its arguments and launches ExecuteTask. ExecuteTask
 * first looks for a cached drawable, then switches to the IO dispatcher to run DecodeBitmapTask,
 * and finally hands the drawable to the caller's callback. Both tasks share one Ref.ObjectRef
 * holder: the outer task seeds it with any cache hit, and the inner task fills it with a freshly
 * decoded drawable only when it is still empty. Static accessors expose the context, cache and
 * blur radius through helper classes.
 */
package com.transsion.baseui.image.blurhash;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.Raltarex.Topappx.Telegram.dialog.CacheOps;
import com.transsion.baseui.dialog.Strings;
import com.transsion.baseui.dialog.Props;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.Checks;
import com.transsion.baseui.widget.jumpingbeans.Hashes;
import com.transsion.baseui.widget.jumpingbeans.CacheBridge;
import com.transsion.baseui.widget.jumpingbeans.HashAccess;
import com.transsion.baseui.widget.shimmer.Shimmer;
import com.transsion.baseui.widget.text.TextOps;
import com.transsion.baseui.widget.text.Guards;
import com.transsion.subroom.Refs;
import com.transsion.subroom.deeplink.Lookup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the cache, context and blur radius that decoding needs, and passes itself into every task
 * launched from execute.
 */
public final class BlurHash {
    /**
     * Built with LruCache's default entry size of one, so maxSize caps the number of drawables
     * rather than bytes, and the least recently used entry is dropped first.
     */
    public LruCache<String, BitmapDrawable> cache;
    public Context context;
    /**
     * Stored exactly as given, with no range check, so zero or negative radii reach the decode
     * path unchanged.
     */
    public float blurRadius;
    /**
     * Bound to the main dispatcher and created once per instance when the gate check passes;
     * otherwise it stays null.
     */
    public final CoroutineScope scope;

    /**
     * maxSize must be positive, because LruCache throws IllegalArgumentException for zero or less.
     * context goes through the Kotlin null check first when the gate allows it.
     */
    public BlurHash(Context context, int maxSize, float radius) {
        if (Shimmer.gate() <= 0) {
            Intrinsics.checkNotNullParameter(context, Strings.decode(decodeTable(), 0, Hashes.salt ^ 0x33b, 3092));
        }
        this.context = context;
        this.blurRadius = radius;
        this.cache = new LruCache<>(maxSize);
        scope = HashAccess.gate() <= 0 ? CoroutineScopeKt.CoroutineScope(HashAccess.gate() <= 0 ? Dispatchers.getMain() : null) : null;
    }

    /**
     * Returns at once, and the drawable arrives later through response. width and height go to the
     * decoder unchanged, and both reference arguments are null-checked before anything is
     * launched.
     */
    public final void execute(String blurString, int width, int height, Function1<? super BitmapDrawable, Unit> response) {
        if (Shimmer.gate() <= 0) {
            Intrinsics.checkNotNullParameter(blurString, HashAccess.decode(decodeTable(), 7, Hashes.salt ^ 0x336, 1823));
        }
        if (Shimmer.gate() <= 0) {
            Intrinsics.checkNotNullParameter(response, Refs.decode(decodeTable(), 17, Guards.salt ^ 0xfffffd75, 1747));
        }

        // Fills in the drawable for the blur string, decoding it when none is found, then passes it to the response.
        @DebugMetadata(c = "com.transsion.baseui.image.blurhash.BlurHash$execute$1", f = "BlurHash.kt", l = 31, m = "invokeSuspend")
        final class ExecuteTask extends SuspendLambda implements Function2 {
            private static final short[] table = {1837, 1839, 1826, 1826, 1902, 1850, 1825, 1902, 1897, 1852, 1835,
                    1853, 1851, 1827, 1835, 1897, 1902, 1836, 1835, 1832, 1825, 1852, 1835, 1902, 1897, 1831, 1824,
                    1848, 1825, 1829, 1835, 1897, 1902, 1849, 1831, 1850, 1830, 1902, 1837, 1825, 1852, 1825, 1851,
                    1850, 1831, 1824, 1835};
            /**
             * Keeps the shared drawable holder across the suspension, so it is still available
             * when the task resumes in state 1.
             */
            Object L$0;
            /**
             * Resume state: 0 before the IO switch and 1 after it. Any other value is rejected.
             */
            int label;
            final BlurHash hash;
            final String blurString;
            final Function1<BitmapDrawable, Unit> response;
            final int width;
            final int height;

            public ExecuteTask(BlurHash hash, String blurString, Function1<? super BitmapDrawable, Unit> response, int width,
                    int height, Continuation<? super ExecuteTask> continuation) {
                super(ImageLoader.salt ^ 0x210, (Continuation) continuation);
                this.hash = hash;
                this.blurString = blurString;
                this.response = (Function1<BitmapDrawable, Unit>) response;
                this.width = width;
                this.height = height;
            }

            /**
             * Builds a fresh task with the same captured arguments, so each start of the coroutine
             * runs its own state machine from state 0.
             */
            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) (Continuation) new ExecuteTask(
                        Guards.gate() >= 0 ? this.hash : null,
                        Props.gate() <= 0 ? this.blurString : null,
                        TextOps.gate() > 0 ? this.response : null,
                        CacheBridge.gate() <= 0 ? this.width : 0,
                        Props.gate() <= 0 ? this.height : 0,
                        (Continuation) continuation);
            }

            @Override
            public Object invoke(Object obj, Object continuation) {
                return Shimmer.gate() <= 0 ? invoke((CoroutineScope) obj, (Continuation) continuation) : null;
            }

            /**
             * Start entry: creates a new task and runs its body with Unit as the resume value.
             */
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
                ExecuteTask task = (ExecuteTask) (Continuation) (Strings.gate() < 0 ? create(scope, continuation) : null);
                Object resumeValue = ImageLoader.gate() >= 0 ? Unit.INSTANCE : null;
                return ImageLoader.gate() >= 0 ? task.invokeSuspend(resumeValue) : null;
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object suspended = Guards.gate() >= 0 ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : null;
                int state = Strings.gate() <= 0 ? this.label : 0;
                Ref.ObjectRef ref;
                // A non-zero state means the task is resuming after the IO switch. Only state 1 is
                // valid, and any other value throws.
                if (state != 0) {
                    if (state != 1) {
                        throw new IllegalStateException(Strings.decode(Strings.gate() <= 0 ? table : null, 0,
                                Hashes.salt ^ 0x313, 1870));
                    }
                    // Restores the holder saved before suspending. throwOnFailure then rethrows
                    // any exception raised during decoding, instead of carrying on with an empty
                    // holder.
                    ref = (Ref.ObjectRef) (CacheBridge.gate() < 0 ? this.L$0 : null);
                    if (Guards.gate() >= 0) {
                        ResultKt.throwOnFailure(obj);
                    }
                } else {
                    if (Guards.gate() >= 0) {
                        ResultKt.throwOnFailure(obj);
                    }
                    // A new holder is shared with the decode task. Seeding it from the cache
                    // lookup lets the decode step skip its work on a hit.
                    ref = new Ref.ObjectRef<>();
                    ref.element = Lookup.cachedDrawable(Guards.gate() >= 0 ? this.hash : null,
                            Props.gate() <= 0 ? this.blurString : null);
                    CoroutineDispatcher dispatcher = Refs.gate() >= 0 ? Dispatchers.getIO() : null;
                    DecodeBitmapTask decodeTask = new DecodeBitmapTask(ref,
                            Props.gate() <= 0 ? this.blurString : null,
                            CacheBridge.gate() <= 0 ? this.width : 0,
                            Props.gate() <= 0 ? this.height : 0,
                            Guards.gate() >= 0 ? this.hash : null, null);
                    // State and holder are saved before calling withContext, because a suspension
                    // returns straight out of this method and the resumed call must find both in
                    // place.
                    this.L$0 = ref;
                    this.label = 1;
                    // withContext runs the decode on the IO dispatcher and resumes in the
                    // launching context. If it suspends, the marker is returned to the coroutine
                    // machinery.
                    if ((ImageLoader.gate() > 0 ? BuildersKt.withContext(dispatcher, decodeTask, this) : null) == suspended) {
                        return suspended;
                    }
                }
                Function1 function = TextOps.gate() > 0 ? this.response : null;
                // Reads the holder rather than the withContext result. The decode task returns
                // Unit after decoding but returns the drawable itself on a cache hit; in both
                // cases the holder is filled.
                Object drawable = Refs.elementOf(ref);
                if (Refs.gate() > 0) {
                    Intrinsics.checkNotNull(drawable);
                }
                if (TextOps.gate() >= 0) {
                    // The callback runs back in the launching coroutine's context, not on the IO
                    // dispatcher.
                    function.invoke(drawable);
                }
                return ImageLoader.gate() >= 0 ? Unit.INSTANCE : null;
            }
        }

        // The task is built with no continuation, and launch supplies one when it starts the
        // coroutine. The launch happens only when the gate check passes, so otherwise response is
        // never called.
        if (Checks.gate() < 0) {
            BuildersKt.launch$default(Props.scopeOf(this), null, null, new ExecuteTask(this, blurString, response, width, height, null),
                    Shimmer.salt ^ 0xfffffe42, null);
        }
    }

    /**
     * Reads the entry for blurString through the cache helper. The result is cast to
     * BitmapDrawable, so the cache must hold only drawables.
     */
    public final BitmapDrawable get(String blurString) {
        return (BitmapDrawable) Hashes.cacheGet(CacheOps.cacheOf(this), blurString);
    }

    /**
     * Writes bitmap under blurString through the cache helper, the counterpart of get.
     */
    public final void put(String blurString, BitmapDrawable bitmap) {
        CacheOps.cachePut(CacheOps.cacheOf(this), blurString, bitmap);
    }

    /**
     * Static accessors let other classes reach this instance's context, cache and radius through
     * helper calls instead of reading the fields directly.
     */
    public static final Context access$getContext$p(BlurHash $this) {
        return HashAccess.contextOf($this);
    }

    public static final BitmapDrawable access$getCachedBitmap$p(BlurHash $this, String blurString) {
        return CacheBridge.getDrawable($this, blurString);
    }

    public static final void access$putCachedBitmap$p(BlurHash $this, String blurString, BitmapDrawable bitmap) {
        Shimmer.putDrawable($this, blurString, bitmap);
    }

    public static final float getBlurRadius$p(BlurHash $this) {
        return Props.radiusOf($this);
    }

    // Encoded table for the argument check messages.
    public static short[] decodeTable() {
        // Hands back the table only when the gate is positive; otherwise callers receive null.
        if (Lookup.gate() > 0) {
            return table;
        } else {
            return null;
        }
    }

    private static final short[] table = {3191, 3195, 3194, 3168, 3185, 3180, 3168, 1917, 1907, 1898, 1901, 1868, 1899, 1901, 1910, 1905, 1912, 1697, 1718, 1696, 1699, 1724, 1725, 1696, 1718};
}

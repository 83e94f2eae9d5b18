/*
 * Loads images into views through Glide and sets up the network stack it uses. The static
 * initializer builds a Cronet engine, stores it by reflection into the CronetEngine-typed field of
 * Glide's CronetEngineSingleton, and then creates the shared BlurHash and cross-fade transition
 * options. The Companion's public load methods null-check their arguments and skip a destroyed
 * FragmentActivity. They then choose a blur-hash, plain or thumbnail strategy, build
 * RequestOptions through buildOptions, and start the Glide request with a listener that holds the
 * start time and the caller's callback. Many library calls go through small static wrappers that
 * run the call only when a check() on another class meets a comparison, and otherwise return null,
 * false or 0.
 */
package com.transsion.baseui.image;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.Raltarex.Topappx.Telegram.dialog.TelegramDialogConfig;
import com.Raltarex.Topappx.Telegram.dialog.TelegramDialogTheme;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.d0_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.integration.cronet.CronetEngineSingleton;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.tn.lib.widget.R;
import com.transsion.baseui.dialog.TelegramDialogStyle;
import com.transsion.baseui.dialog.TelegramDialogTitle;
import com.transsion.baseui.image.blurhash.BlurHash;
import com.transsion.baseui.image.blurhash.BlurHashExtKt;
import com.transsion.baseui.widget.WidgetConfig;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansConfig;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansState;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansSupport;
import com.transsion.baseui.widget.shimmer.ShimmerConfig;
import com.transsion.baseui.widget.text.TextConfig;
import com.transsion.baseui.widget.text.TextSupport;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.SubroomConfig;
import com.transsion.subroom.deeplink.DeeplinkConfig;
import com.transsion.subroom.provider.ProviderConfig;

import java.lang.reflect.Field;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.chromium.net.CronetEngine;

@Metadata
public final class ImageHelper {
    /**
     * Encoded text table for the outer class. Each decode call reads from its own start offset and
     * takes two more seed-derived ints. Static field initializers and static blocks run in textual
     * order, so this table is filled before the static block below decodes from it.
     */
    private static final short[] encodedStrings = {2104, 2089, 2111, 2104, 2145, 2093, 2095, 2088, 2082, 2146, 2093, 2083, 2082,
            2089, 2110, 2083, 2083, 2081, 2146, 2095, 2083, 2081, 481, 483, 484, 494, 430, 481, 495, 494, 485, 498, 495,
            495, 493, 430, 483, 495, 493, 3054, 3039, 3010, 3011, 3016, 3033, 3048, 3011, 3018, 3012, 3011, 3016, 3070,
            3012, 3011, 3018, 3009, 3016, 3033, 3010, 3011, 2967, 2967, 3022, 3009, 3020, 3038, 3038, 2947, 3015, 3020,
            3035, 3020, 2947, 3017, 3016, 3022, 3009, 3020, 3039, 3016, 3017, 3051, 3012, 3016, 3009, 3017, 3038, 2429,
            2393, 2389, 2387, 2385, 2428, 2385, 2392, 2372, 2385, 2374, 1050, 1053, 1050, 1031, 1107, 1072, 1025, 1052,
            1053, 1046, 1031, 1078, 1053, 1044, 1050, 1053, 1046, 1421, 1423, 1438, 1451, 1434, 1434, 1474, 1475, 3049,
            3063, 3050, 3062, 2998, 3034, 3052, 3071, 3049, 3071, 3068, 3058, 3067, 3037, 3052, 3057, 3053, 3053, 3032,
            3071, 3066, 3067, 3032, 3071, 11192, 3071, 3066, 3067, 3035, 3056, 3071, 3068, 3058, 3067, 3066, 2998, 3050,
            3052, 3051, 3067, 2999, 2992, 3068, 3051, 3063, 3058, 3066, 2998, 2999, 2999, 2841, 2877, 2865, 2871, 2869,
            2840, 2869, 2876, 2848, 2869, 2850, 1579, 1580, 1579, 1590, 1634, 1537, 1584, 1581, 1580, 1575, 1590, 1543,
            1580, 1573, 1579, 1580, 1575, 1634, 1572, 1571, 1579, 1582, 1575, 1574};
    /**
     * Shared Companion instance, created through the marker constructor, which ignores its
     * argument. The instance methods of Companion run on this object.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Holds d0_2.e() divided by a seed-derived divisor. When TelegramDialogTheme.check() is not
     * negative, computeMaxRetries returns 0 and the field is 0. Java integer division truncates
     * toward zero.
     */
    public static int maxRetries = computeMaxRetries() / (TelegramDialogTheme.seed ^ 0xfffffee4);
    /**
     * Screen width from ScreenUtils divided by a seed-derived divisor, or 0 when
     * TelegramDialogConfig.check() is negative. With a 1080-pixel screen and a divisor d, the
     * stored value is 1080 / d, truncated.
     */
    public static int cacheSize = computeDefaultSize() / (JumpingBeansConfig.seed ^ 0x33e);
    /**
     * Stores d0_2.c() as it is, with no divisor, or 0 when ShimmerConfig.check() is positive.
     */
    public static int defaultSize = computeCacheSize();
    @SuppressLint("StaticFieldLeak")
    public static final BlurHash blurHash;
    /**
     * Cross-fade transition built in the static block and assigned only after its null check.
     */
    public static final DrawableTransitionOptions defaultTransitionOptions;

    static {
        // Puts an engine with HTTP cache, HTTP/2, QUIC and QUIC hints into Glide's shared Cronet singleton
        try {
            // The chain runs from the innermost call outward: HTTP cache, then HTTP/2, then QUIC,
            // then two QUIC hints whose host strings are decoded from offsets 0 and 22, then
            // build. A wrapper whose check fails returns null. A later wrapper whose check passes
            // then calls a method on that null and throws, and the catch below handles it.
            CronetEngine engine = buildEngine(addQuicHint(addQuicHint(enableQuic(enableHttp2Checked(toCacheBuilder(
                    new CronetEngine.Builder(getApplication()), 0, 0xe9L ^ JumpingBeansSupport.seed), true), true),
                    TextSupport.decode(getEncodedStrings(), 0, TelegramDialogStyle.seed ^ 0xfffffec0, 2124),
                    TelegramDialogTitle.seed ^ 0xffffffbc, JumpingBeansState.seed ^ 0xfffffcb3),
                    ProviderConfig.decode(getEncodedStrings(), 22, ProxyBWork.seed ^ 0xffffff73, 384),
                    DeeplinkConfig.seed ^ 0x3b2, ShimmerConfig.seed ^ 0xfffffffa));
            // The field is matched by type. Each declared field of CronetEngineSingleton is
            // examined, and the first one whose type equals CronetEngine receives the engine, so
            // the field's name plays no part.
            Field[] fields = JumpingBeansConfig.getDeclaredFields(CronetEngineSingleton.class);
            checkNotNullParam(fields,
                    ImageSupport.decode(getEncodedStrings(), 39, TelegramDialogTheme.seed ^ 0xfffffed7, 2989));
            // The loop index advances by a seed-derived step rather than a literal 1.
            int length = fields.length;
            for (int i = 0; i < length; i += ProxyBWork.seed ^ 0xffffff63) {
                Field field = fields[i];
                // isEqual wraps Intrinsics.areEqual, an equals check that also accepts null.
                // Fields of any other type are passed over.
                if (isEqual(SubroomConfig.getType(field), CronetEngine.class)) {
                    // Required before the write, because Java reflection throws
                    // IllegalAccessException when setting a field that this class cannot access.
                    ImageSupport.setAccessible(field, true);
                    // Field.set takes a null receiver for a static field, so this replaces the
                    // stored engine for all code that reads that static field.
                    WidgetConfig.setFieldValue(field, null, engine);
                    // Logs the strings decoded at offsets 87 and 98 through the shared logger,
                    // passing mask 4 and a null marker to log$default.
                    logWarning(getLogger(),
                            TelegramDialogTheme.decode(getEncodedStrings(), 87, JumpingBeansSupport.seed ^ 0xe2, 2356),
                            SubroomConfig.decode(getEncodedStrings(), 98, TelegramDialogStyle.seed ^ 0xfffffec7, 1139),
                            false, 4, null);
                    // Stops after the first match, so at most one field is written and one log
                    // line is produced.
                    break;
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps reflection, engine-building and null failures inside this
            // block. The failure is logged with the strings at offsets 173 and 184, and execution
            // continues so that blurHash and defaultTransitionOptions are still assigned. An
            // exception escaping a static initializer would instead surface as
            // ExceptionInInitializerError.
            logError(getLogger(),
                    JumpingBeansSupport.decode(getEncodedStrings(), 173, TelegramDialogConfig.seed ^ 0xffffff22, 2896),
                    TelegramDialogTitle.decode(getEncodedStrings(), 184, SubroomConfig.seed ^ 0x16a, 1602), throwable,
                    false, TelegramDialogTheme.seed ^ 0xfffffeef, null);
        }
        // This check sits outside the try. When JumpingBeansSupport.check() is not positive, a
        // null Application throws here and class initialization fails before the BlurHash is
        // created.
        Application application = getApplication();
        checkNotNullParam(application,
                JumpingBeansConfig.decode(getEncodedStrings(), 115, TelegramDialogTitle.seed ^ 0xfffffe0f, 1514));
        // Built from the Application, a seed-derived int and 0.6F.
        blurHash = new BlurHash(application, TelegramDialogTitle.seed ^ 0xfffffe02, 0.6F);
        // Read from the inside out. A DrawableCrossFadeFactory.Builder is created with a
        // seed-derived duration, cross-fade is switched on, the factory is built, and
        // DrawableTransitionOptions.with wraps it. With cross-fade enabled, the placeholder fades
        // out while the image fades in.
        DrawableTransitionOptions options = withTransition(buildCrossFade(crossFadeEnabled(
                new DrawableCrossFadeFactory.Builder(JumpingBeansState.seed ^ 0xfffffd6c), true)));
        checkNotNullParam(options, ProxyBWork.decode(getEncodedStrings(), 123, ProviderConfig.seed ^ 0x212, 2974));
        defaultTransitionOptions = options;
    }

    /**
     * Returns the BlurHash from JumpingBeansState.getBlurHashValue(). It does not read the
     * blurHash field above.
     */
    public static final BlurHash getBlurHash() {
        return JumpingBeansState.getBlurHashValue();
    }

    /**
     * Returns ProviderConfig.getDefaultWidthValue() and holds no state of its own.
     */
    public static final int getDefaultWidth() {
        return ProviderConfig.getDefaultWidthValue();
    }

    /**
     * Returns JumpingBeansState.getDefaultHeightValue().
     */
    public static final int getDefaultHeight() {
        return JumpingBeansState.getDefaultHeightValue();
    }

    /**
     * Returns TelegramDialogTheme.getDefaultPaddingValue().
     */
    public static final int getDefaultPadding() {
        return TelegramDialogTheme.getDefaultPaddingValue();
    }

    /**
     * Returns TelegramDialogStyle.getTransitionOptionsValue(), not the defaultTransitionOptions
     * field.
     */
    public static final DrawableTransitionOptions getDefaultTransitionOptions() {
        return TelegramDialogStyle.getTransitionOptionsValue();
    }

    /**
     * Returns d0_2.e() when TelegramDialogTheme.check() is negative and 0 otherwise. The
     * maxRetries field divides this result.
     */
    public static int computeMaxRetries() {
        return TelegramDialogTheme.check() < 0 ? d0_2.e() : 0;
    }

    /**
     * Casts builder to CronetEngine.Builder and calls enableHttp2 only when ImageSupport.check()
     * is positive. Otherwise the builder is left untouched and null is returned to the next step
     * of the static chain.
     */
    public static CronetEngine.Builder enableHttp2Checked(Object builder, boolean enabled) {
        return ImageSupport.check() > 0 ? ((CronetEngine.Builder) builder).enableHttp2(enabled) : null;
    }

    /**
     * Builds the cross-fade factory when TextSupport.check() is zero or positive, and returns null
     * otherwise.
     */
    public static DrawableCrossFadeFactory buildCrossFade(Object builder) {
        return TextSupport.check() >= 0 ? ((DrawableCrossFadeFactory.Builder) builder).build() : null;
    }

    /**
     * Forwards cacheMode and maxSize to enableHttpCache when TextSupport.check() is positive. The
     * static block passes 0 for the mode and a long derived from JumpingBeansSupport.seed for the
     * size.
     */
    public static CronetEngine.Builder toCacheBuilder(Object builder, int cacheMode, long maxSize) {
        return TextSupport.check() > 0 ? ((CronetEngine.Builder) builder).enableHttpCache(cacheMode, maxSize) : null;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
     * argument. When ImageSupport.check() is negative the result is always false, so the field
     * scan in the static block matches nothing.
     */
    public static boolean isEqual(Object first, Object second) {
        return ImageSupport.check() >= 0 ? Intrinsics.areEqual(first, second) : false;
    }

    /**
     * Runs the Kotlin null check only when JumpingBeansSupport.check() is zero or negative. A null
     * value then throws NullPointerException, with expression, cast to String, in the message.
     * When the check is positive, nothing is verified.
     */
    public static void checkNotNullParam(Object value, Object expression) {
        if (JumpingBeansSupport.check() <= 0) {
            Intrinsics.checkNotNullExpressionValue(value, (String) expression);
        }
    }

    /**
     * Calls setCrossFadeEnabled only when JumpingBeansState.check() is negative, and returns null
     * otherwise.
     */
    public static DrawableCrossFadeFactory.Builder crossFadeEnabled(Object builder, boolean enabled) {
        return JumpingBeansState.check() < 0 ? ((DrawableCrossFadeFactory.Builder) builder).setCrossFadeEnabled(enabled)
                : null;
    }

    /**
     * Casts each argument to the types that AppLogger.Companion.logError$default expects and
     * forwards them, including the throwable. This happens only when JumpingBeansConfig.check() is
     * positive; otherwise nothing is logged.
     */
    public static void logError(Object logger, Object tag, Object message, Object throwable, boolean flag, int mask,
            Object marker) {
        if (JumpingBeansConfig.check() > 0) {
            logging.AppLogger.Companion.logError$default((logging.AppLogger.Companion) logger, (String) tag,
                    (String) message, (Throwable) throwable, flag, mask, marker);
        }
    }

    /**
     * Each decode in the outer class gets its table from here. When SubroomConfig.check() is not
     * positive, the decoders receive null instead.
     */
    public static short[] getEncodedStrings() {
        return SubroomConfig.check() > 0 ? encodedStrings : null;
    }

    /**
     * Builds the Cronet engine when DeeplinkConfig.check() is positive. Otherwise it returns null,
     * and the static block then passes that null on as the engine.
     */
    public static CronetEngine buildEngine(Object builder) {
        return DeeplinkConfig.check() > 0 ? ((CronetEngine.Builder) builder).build() : null;
    }

    /**
     * Returns d0_2.c() when ShimmerConfig.check() is zero or negative, else 0. Only defaultSize
     * reads it.
     */
    public static int computeCacheSize() {
        return ShimmerConfig.check() <= 0 ? d0_2.c() : 0;
    }

    /**
     * Forwards host, port and alternatePort to CronetEngine.Builder.addQuicHint, which records
     * that the host supports QUIC. The static block calls it twice, once for each decoded host.
     */
    public static CronetEngine.Builder addQuicHint(Object builder, Object host, int port, int alternatePort) {
        return TextSupport.check() >= 0 ? ((CronetEngine.Builder) builder).addQuicHint((String) host, port, alternatePort)
                : null;
    }

    /**
     * Returns the screen width in pixels from ScreenUtils when TelegramDialogConfig.check() is
     * zero or positive, else 0. The cacheSize field divides this value.
     */
    public static int computeDefaultSize() {
        return TelegramDialogConfig.check() >= 0 ? ScreenUtils.getScreenWidth() : 0;
    }

    /**
     * Utils.getApp returns the process Application. When TelegramDialogTheme.check() is not
     * negative, this returns null, and the Cronet builder constructor in the static block receives
     * null.
     */
    public static Application getApplication() {
        return TelegramDialogTheme.check() < 0 ? Utils.getApp() : null;
    }

    /**
     * Calls enableQuic only when TelegramDialogStyle.check() is negative, and returns null
     * otherwise.
     */
    public static CronetEngine.Builder enableQuic(Object builder, boolean enabled) {
        return TelegramDialogStyle.check() < 0 ? ((CronetEngine.Builder) builder).enableQuic(enabled) : null;
    }

    /**
     * Wraps the factory with DrawableTransitionOptions.with when TextSupport.check() is positive.
     * The cast requires a TransitionFactory.
     */
    public static DrawableTransitionOptions withTransition(Object factory) {
        return TextSupport.check() > 0 ? DrawableTransitionOptions.with((TransitionFactory) factory) : null;
    }

    /**
     * Casts and forwards to AppLogger.Companion.log$default only when ImageSupport.check() is
     * positive.
     */
    public static void logWarning(Object logger, Object tag, Object message, boolean flag, int mask, Object marker) {
        if (ImageSupport.check() > 0) {
            logging.AppLogger.Companion.log$default((logging.AppLogger.Companion) logger, (String) tag, (String) message,
                    flag, mask, marker);
        }
    }

    /**
     * Returns AppLogger's companion object for the log wrappers when TelegramDialogStyle.check()
     * is zero or negative, else null.
     */
    public static logging.AppLogger.Companion getLogger() {
        return TelegramDialogStyle.check() <= 0 ? logging.AppLogger.Companion : null;
    }

    /**
     * Holds the image-loading entry points. The public methods null-check their arguments, skip a
     * destroyed FragmentActivity, and funnel into loadUrlWithCache or loadIntoView, which assemble
     * Glide requests with buildOptions. The static $default methods swap in defaults for arguments
     * whose bit is set in mask. The call* methods cast Object arguments and forward them to the
     * instance methods.
     */
    @Metadata
    public static final class Companion {
        /**
         * Encoded text table for Companion's decode calls, each of which starts at its own offset,
         * from 0 up to 549. It is handed out only by getEncodedCompanionStrings.
         */
        private static final short[] encodedCompanionStrings = {939, 943, 931, 933, 935, 916, 939, 935, 949, 1319, 1329, 1314, 1332,
                1314, 1313, 1327, 1318, 1389, 1313, 1322, 1335, 1326, 1314, 1331, 895, 878, 889, 893, 872, 889, 862,
                885, 872, 881, 893, 876, 820, 875, 885, 888, 872, 884, 816, 828, 884, 889, 885, 891, 9018, 828, 862,
                885, 872, 881, 893, 876, 818, 863, 883, 882, 890, 885, 891, 818, 861, 846, 859, 862, 835, 804, 804, 804,
                804, 821, 1608, 1615, 1617, 3274, 3270, 3271, 3293, 3276, 3281, 3293, 583, 579, 591, 585, 587, 632, 583,
                587, 601, 1430, 1416, 1429, 1417, 1481, 1410, 1422, 1423, 1429, 1412, 1433, 1429, 1480, 1990, 2009,
                2005, 1991, 3139, 3143, 3147, 3149, 3151, 3196, 3139, 3151, 3165, 670, 640, 669, 641, 705, 671, 640,
                652, 670, 704, 2259, 2255, 2255, 2251, 1391, 1386, 1407, 1386, 1329, 1378, 1382, 1386, 1388, 1390, 2713,
                2710, 2768, 2776, 2692, 2712, 2693, 2717, 2706, 2723, 2707, 2705, 2716, 2709, 2724, 2697, 2688, 2709,
                2777, 2768, 2699, 2810, 2768, 2768, 10966, 2705, 2716, 2716, 2725, 2690, 2716, 2777, 2810, 2768, 2768,
                2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2768, 2701, 1339, 1336,
                1334, 1331, 1399, 611, 566, 560, 550, 611, 905, 990, 960, 989, 961, 905, 986, 964, 968, 965, 965, 905,
                883, 855, 859, 861, 863, 882, 863, 854, 842, 863, 840, 2940, 2914, 2943, 2915, 2851, 2920, 2916, 2917,
                2943, 2926, 2931, 2943, 2850, 2853, 2919, 2916, 2922, 2927, 2851, 2921, 2914, 2924, 2910, 2937, 2919,
                2850, 683, 684, 690, 2066, 2064, 2077, 2077, 2067, 2064, 2066, 2074, 1458, 1470, 1471, 1445, 1460, 1449,
                1445, 1115, 1119, 1107, 1109, 1111, 1124, 1115, 1111, 1093, 1329, 1334, 1320, 1656, 1636, 1657, 1633,
                1646, 1634, 1645, 1637, 1632, 796, 784, 785, 779, 794, 775, 779, 589, 585, 581, 579, 577, 626, 589, 577,
                595, 2044, 2043, 2021, 515, 543, 514, 538, 533, 537, 534, 542, 539, 2404, 2406, 2429, 2427, 2406, 2429,
                2400, 2413, 2046, 2034, 2035, 2025, 2040, 2021, 2025, 2390, 2386, 2398, 2392, 2394, 2409, 2390, 2394,
                2376, 850, 853, 843, 2752, 2780, 2753, 2777, 2774, 2778, 2773, 2781, 2776, 2720, 2732, 2733, 2743, 2726,
                2747, 2743, 935, 931, 943, 937, 939, 920, 935, 939, 953, 2884, 2883, 2909, 2392, 2399, 2369, 317, 288,
                315, 309, 315, 316, 263, 288, 318, 475, 492, 504, 508, 492, 506, 509, 454, 505, 509, 480, 486, 487, 506,
                417, 416, 387, 425, 425, 425, 425, 425, 425, 425, 8623, 496, 417, 461, 480, 506, 482, 458, 488, 490,
                481, 492, 474, 509, 507, 488, 509, 492, 494, 496, 423, 461, 456, 477, 456, 416, 471, 456, 460, 465, 471,
                470, 459, 406, 456, 468, 473, 475, 477, 464, 471, 468, 476, 477, 458, 400, 456, 468, 473, 475, 477, 496,
                471, 468, 476, 477, 458, 401, 1265, 1262, 1258, 1271, 1265, 1264, 1261, 1200, 1258, 1260, 1279, 1264,
                1261, 1272, 1265, 1260, 1267, 1206, 1235, 1259, 1266, 1258, 1271, 1226, 9400, 1202, 1214, 1228, 1265,
                1259, 1264, 1274, 1275, 1274, 1245, 1265, 1260, 1264, 1275, 1260, 1261, 1206, 1260, 1265, 1259, 1264,
                1274, 1207, 1207, 1207, 2713, 2694, 2690, 2719, 2713, 2712, 2693, 2776, 2713, 2688, 2707, 2692, 2692,
                2719, 2706, 2707, 2782, 2689, 2719, 2706, 2690, 2718, 2778, 2774, 2718, 2707, 2719, 2705, 2718, 2690,
                2783, 1579, 1569, 1594, 1579, 1572, 1581, 1547, 1594, 1575, 1592, 1564, 1594, 1577, 1574, 1595, 1582,
                1575, 1594, 1573, 1632, 1633};

        public Companion() {
        }

        /**
         * Marker overload whose argument is ignored. The outer class calls it with null to create
         * the shared instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each bit of mask, tested against a seed-derived value, swaps one argument for its
         * default before forwarding through TelegramDialogConfig.callGetCacheKey. reqWidth and
         * reqHeight become 0, forceChanged becomes true, isCircle becomes false and minSampleSize
         * becomes 25. noBlurHash keeps its value when its bit is clear and becomes false when the
         * bit is set. marker is ignored.
         */
        public static String getCacheKey$default(Companion companion, String url, int reqWidth, int reqHeight,
                boolean forceChanged, boolean isCircle, boolean noBlurHash, int minSampleSize, int mask, Object marker) {
            return TelegramDialogConfig.callGetCacheKey(companion, url,
                    ((ShimmerConfig.seed ^ 0xfffffe43) & mask) != 0 ? 0 : reqWidth,
                    ((ProviderConfig.seed ^ 0x224) & mask) != 0 ? 0 : reqHeight,
                    ((JumpingBeansSupport.seed ^ 0xe1) & mask) != 0 ? true : forceChanged,
                    ((ImageSupport.seed ^ 0x202) & mask) != 0 ? false : isCircle,
                    ((JumpingBeansState.seed ^ 0xfffffd28) & mask) == 0 ? noBlurHash : false,
                    ((JumpingBeansState.seed ^ 0xfffffd48) & mask) != 0 ? 25 : minSampleSize);
        }

        /**
         * Forwards to loadIfNotDestroyed through SubroomConfig.callLoadIfNotDestroyed after the
         * swaps below. context, imageView and source always pass through unchanged, and marker is
         * ignored.
         */
        public static void loadIfNotDestroyed$default(Companion companion, Context context, ImageView imageView,
                Object source, int radius, int width, int height, int placeholder, int mask, Object marker) {
            // For each masked-out argument, the fourth becomes the R.color.cl37 resource id, width
            // becomes 0, and the last two become -1.
            SubroomConfig.callLoadIfNotDestroyed(companion, context, imageView, source,
                    ((TextConfig.seed ^ 0x9b) & mask) != 0 ? getDefaultPlaceholder() : radius,
                    ((SubroomConfig.seed ^ 0x162) & mask) != 0 ? 0 : width,
                    ((TelegramDialogTitle.seed ^ 0xfffffe27) & mask) != 0 ? -1 : height,
                    ((TelegramDialogConfig.seed ^ 0xffffff69) & mask) != 0 ? -1 : placeholder);
        }

        /**
         * Uses the same four substitutions as loadIfNotDestroyed$default, tested against different
         * seed-derived bits. It forwards to loadViewIntoImage with a View in place of a Context.
         */
        public static void loadViewIntoImage$default(Companion companion, View view, ImageView imageView, Object source,
                int radius, int width, int height, int placeholder, int mask, Object marker) {
            TelegramDialogConfig.callLoadViewIntoImage(companion, view, imageView, source,
                    ((DeeplinkConfig.seed ^ 0x201) & mask) != 0 ? getDefaultPlaceholder() : radius,
                    ((ProxyBWork.seed ^ 0xffffff72) & mask) != 0 ? 0 : width,
                    ((WidgetConfig.seed ^ 0x1ea) & mask) != 0 ? -1 : height,
                    ((SubroomConfig.seed ^ 0x132) & mask) != 0 ? -1 : placeholder);
        }

        /**
         * Before forwarding to loadUrlWithCache, each set bit swaps one slot for a default. The
         * width slot becomes the cl37 color id, height becomes 0, and placeholder and radius
         * become -1. isCircle, useThumbnail and noBlurHash become true, resultKey becomes
         * ShimmerConfig's empty string, the three other flags become false, and
         * roundedCornerRadius becomes 25. The literal bits 0x8000 and 0x10000 select
         * WidgetConfig's default priority and a null callback.
         */
        public static void loadUrlWithCache$default(Companion companion, Context context, ImageView imageView, String url,
                int width, int height, int placeholder, int radius, boolean isCircle, String resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, Priority priority, Function3 callback, int mask,
                Object marker) {
            callLoadUrlWithCache(companion, context, imageView, url,
                    ((TelegramDialogTheme.seed ^ 0xfffffeef) & mask) != 0 ? getDefaultPlaceholder() : width,
                    ((ShimmerConfig.seed ^ 0xfffffe51) & mask) != 0 ? 0 : height,
                    ((ShimmerConfig.seed ^ 0xfffffe61) & mask) != 0 ? -1 : placeholder,
                    ((ProviderConfig.seed ^ 0x260) & mask) != 0 ? -1 : radius,
                    ((ProviderConfig.seed ^ 0x2a0) & mask) != 0 ? true : isCircle,
                    ((ImageSupport.seed ^ 0x312) & mask) != 0 ? ShimmerConfig.getEmptyString() : resultKey,
                    ((WidgetConfig.seed ^ 0x3ca) & mask) != 0 ? true : useThumbnail,
                    ((TelegramDialogTheme.seed ^ 0xfffffae7) & mask) != 0 ? true : noBlurHash,
                    ((ImageSupport.seed ^ 0xa12) & mask) != 0 ? false : useLowQualityPreview,
                    ((TelegramDialogStyle.seed ^ 0xffffeed6) & mask) != 0 ? false : enableDiskCache,
                    ((ShimmerConfig.seed ^ 0xffffde41) & mask) != 0 ? false : enableMemoryCache,
                    ((JumpingBeansConfig.seed ^ 0x433c) & mask) != 0 ? 25 : roundedCornerRadius,
                    (0x8000 & mask) != 0 ? WidgetConfig.getDefaultPriority() : priority,
                    (0x10000 & mask) != 0 ? null : callback);
        }

        /**
         * Same pattern for loadImageFromUrl. The width slot defaults to the skeleton color id,
         * height to ProxyBWork.getWidthValue(companion), placeholder to
         * TelegramDialogTitle.getHeightValue(companion) and radius to 0. The boolean and
         * corner-radius defaults match loadUrlWithCache$default.
         */
        public static void loadImageFromUrl$default(Companion companion, Context context, ImageView imageView,
                String imageUrl, int width, int height, int placeholder, int radius, boolean isCircle, String resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, int mask, Object marker) {
            TelegramDialogTheme.callLoadImageFromUrl(companion, context, imageView, imageUrl,
                    ((SubroomConfig.seed ^ 0x17a) & mask) != 0 ? getSkeletonColor() : width,
                    ((TextConfig.seed ^ 0x83) & mask) != 0 ? ProxyBWork.getWidthValue(companion) : height,
                    ((SubroomConfig.seed ^ 0x152) & mask) != 0 ? TelegramDialogTitle.getHeightValue(companion)
                    : placeholder, ((TextConfig.seed ^ 0xd3) & mask) != 0 ? 0 : radius,
                    ((JumpingBeansConfig.seed ^ 0x3bc) & mask) != 0 ? true : isCircle,
                    ((ImageSupport.seed ^ 0x312) & mask) != 0 ? ShimmerConfig.getEmptyString() : resultKey,
                    ((TextSupport.seed ^ 0xffffff7d) & mask) != 0 ? true : useThumbnail,
                    ((ShimmerConfig.seed ^ 0xfffffa41) & mask) != 0 ? true : noBlurHash,
                    ((ProxyBWork.seed ^ 0xfffff762) & mask) != 0 ? false : useLowQualityPreview,
                    ((TelegramDialogTheme.seed ^ 0xffffeee7) & mask) != 0 ? false : enableDiskCache,
                    ((JumpingBeansState.seed ^ 0xffffdd08) & mask) != 0 ? false : enableMemoryCache,
                    ((JumpingBeansSupport.seed ^ 0x40e9) & mask) != 0 ? 25 : roundedCornerRadius);
        }

        /**
         * The shared slots use loadImageFromUrl$default's defaults, and bits 0x8000 and 0x10000
         * handle priority and callback as in loadUrlWithCache$default. The result goes to
         * loadImageNoFallback through callLoadImageNoFallback.
         */
        public static void loadImageNoFallback$default(Companion companion, Context context, ImageView imageView,
                String imageUrl, int width, int height, int placeholder, int radius, boolean isCircle, String resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, Priority priority, Function3 callback, int mask,
                Object marker) {
            callLoadImageNoFallback(companion, context, imageView, imageUrl,
                    ((SubroomConfig.seed ^ 0x17a) & mask) != 0 ? getSkeletonColor() : width,
                    ((WidgetConfig.seed ^ 0x1da) & mask) != 0 ? ProxyBWork.getWidthValue(companion) : height,
                    ((JumpingBeansState.seed ^ 0xfffffd28) & mask) != 0 ? TelegramDialogTitle.getHeightValue(companion)
                    : placeholder,
                    ((TextConfig.seed ^ 0xd3) & mask) != 0 ? 0 : radius,
                    ((TelegramDialogTheme.seed ^ 0xfffffe67) & mask) != 0 ? true : isCircle,
                    ((TextSupport.seed ^ 0xfffffc7d) & mask) != 0 ? ShimmerConfig.getEmptyString() : resultKey,
                    ((TextSupport.seed ^ 0xffffff7d) & mask) != 0 ? true : useThumbnail,
                    ((TelegramDialogStyle.seed ^ 0xfffffad6) & mask) != 0 ? true : noBlurHash,
                    ((SubroomConfig.seed ^ 0x972) & mask) != 0 ? false : useLowQualityPreview,
                    ((ImageSupport.seed ^ 0x1212) & mask) != 0 ? false : enableDiskCache,
                    ((SubroomConfig.seed ^ 0x2172) & mask) != 0 ? false : enableMemoryCache,
                    ((JumpingBeansConfig.seed ^ 0x433c) & mask) != 0 ? 25 : roundedCornerRadius,
                    (0x8000 & mask) != 0 ? WidgetConfig.getDefaultPriority() : priority,
                    (0x10000 & mask) != 0 ? null : callback);
        }

        /**
         * Width and height default to the companion's ProxyBWork.getWidthValue and
         * TelegramDialogTitle.getHeightValue. isCircle, useThumbnail and noBlurHash default to
         * true, resultKey to the empty string, the three other flags to false, and
         * roundedCornerRadius to 25.
         */
        public static void loadImageSimple$default(Companion companion, Context context, ImageView imageView,
                String imageUrl, int width, int height, boolean isCircle, String resultKey, boolean useThumbnail,
                boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius, int mask, Object marker) {
            ProviderConfig.callLoadImageSimple(companion, context, imageView, imageUrl,
                    ((JumpingBeansState.seed ^ 0xfffffd00) & mask) != 0 ? ProxyBWork.getWidthValue(companion) : width,
                    ((ProxyBWork.seed ^ 0xffffff72) & mask) != 0 ? TelegramDialogTitle.getHeightValue(companion)
                    : height,
                    ((TelegramDialogConfig.seed ^ 0xffffff09) & mask) != 0 ? true : isCircle,
                    ((DeeplinkConfig.seed ^ 0x249) & mask) != 0 ? ShimmerConfig.getEmptyString() : resultKey,
                    ((WidgetConfig.seed ^ 0x14a) & mask) != 0 ? true : useThumbnail,
                    ((DeeplinkConfig.seed ^ 0x309) & mask) != 0 ? true : noBlurHash,
                    ((SubroomConfig.seed ^ 0x372) & mask) != 0 ? false : useLowQualityPreview,
                    ((ImageSupport.seed ^ 0x612) & mask) != 0 ? false : enableDiskCache,
                    ((ProxyBWork.seed ^ 0xfffff762) & mask) != 0 ? false : enableMemoryCache,
                    ((SubroomConfig.seed ^ 0x1172) & mask) != 0 ? 25 : roundedCornerRadius);
        }

        /**
         * Same defaults as loadImageSimple$default, but with no resultKey slot, since
         * loadImageMinimal passes the empty string itself.
         */
        public static void loadImageMinimal$default(Companion companion, Context context, ImageView imageView,
                String imageUrl, int width, int height, boolean isCircle, boolean useThumbnail, boolean noBlurHash,
                boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius, int mask, Object marker) {
            WidgetConfig.callLoadImageMinimal(companion, context, imageView, imageUrl,
                    ((WidgetConfig.seed ^ 0x1c2) & mask) != 0 ? ProxyBWork.getWidthValue(companion) : width,
                    ((ShimmerConfig.seed ^ 0xfffffe51) & mask) != 0 ? TelegramDialogTitle.getHeightValue(companion)
                    : height, ((ProviderConfig.seed ^ 0x200) & mask) != 0 ? true : isCircle,
                    ((ProviderConfig.seed ^ 0x260) & mask) != 0 ? true : useThumbnail,
                    ((SubroomConfig.seed ^ 0x1f2) & mask) != 0 ? true : noBlurHash,
                    ((WidgetConfig.seed ^ 0xca) & mask) != 0 ? false : useLowQualityPreview,
                    ((SubroomConfig.seed ^ 0x372) & mask) != 0 ? false : enableDiskCache,
                    ((TelegramDialogStyle.seed ^ 0xfffffad6) & mask) != 0 ? false : enableMemoryCache,
                    ((JumpingBeansConfig.seed ^ 0xb3c) & mask) != 0 ? 25 : roundedCornerRadius);
        }

        /**
         * Only callback can be defaulted, to null. url, resultKey and size always pass through.
         */
        public static void preloadImage$default(Companion companion, String url, String resultKey, int size,
                Function1 callback, int mask, Object marker) {
            callPreloadImage(companion, url, resultKey, size,
                    ((ProxyBWork.seed ^ 0xffffff6a) & mask) != 0 ? null : callback);
        }

        /**
         * Only priority can be defaulted, to WidgetConfig.getDefaultPriority(). The four ints
         * reach buildOptionsImpl in the same order.
         */
        public static RequestOptions buildOptions$default(Companion companion, int placeholder, int radius, int width,
                int height, Priority priority, int mask, Object marker) {
            return buildOptionsImpl(companion, placeholder, radius, width, height,
                    ((JumpingBeansState.seed ^ 0xfffffd18) & mask) != 0 ? WidgetConfig.getDefaultPriority() : priority);
        }

        /**
         * Casts its Object arguments and runs loadUrlWithCache$default when TextSupport.check() is
         * positive, so mask still picks the defaults. loadImageFromUrl takes this route.
         */
        public static void callLoadUrlWithCacheDefault(Object companion, Object context, Object imageView, Object url,
                int width, int height, int placeholder, int radius, boolean isCircle, Object resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, Object priority, Object callback, int mask,
                Object marker) {
            if (TextSupport.check() > 0) {
                loadUrlWithCache$default((Companion) companion, (Context) context, (ImageView) imageView, (String) url,
                        width, height, placeholder, radius, isCircle, (String) resultKey, useThumbnail, noBlurHash,
                        useLowQualityPreview, enableDiskCache, enableMemoryCache, roundedCornerRadius,
                        (Priority) priority, (Function3) callback, mask, marker);
            }
        }

        /**
         * Returns the outer getDefaultTransitionOptions() when DeeplinkConfig.check() is zero or
         * positive. The URL loads below pass it to transitionOption.
         */
        public static DrawableTransitionOptions getDefaultTransitionOptionsValue() {
            return DeeplinkConfig.check() >= 0 ? ImageHelper.getDefaultTransitionOptions() : null;
        }

        /**
         * Uses RequestManager.load(Object), so source may be any model Glide accepts, not only a
         * String. loadIntoView relies on this.
         */
        public static RequestBuilder loadUrlRequest(Object manager, Object source) {
            return JumpingBeansConfig.check() > 0 ? ((RequestManager) manager).load(source) : null;
        }

        /**
         * DiskCacheStrategy.DATA stores the fetched source data before decoding, so later loads at
         * other sizes decode from the disk copy. Returned only when TelegramDialogTitle.check() is
         * not positive.
         */
        public static DiskCacheStrategy getDiskCacheStrategyData() {
            return TelegramDialogTitle.check() <= 0 ? DiskCacheStrategy.DATA : null;
        }

        /**
         * Casts and calls buildOptions with the four ints in the same order. The callers decide
         * which of their own values land in each position.
         */
        public static RequestOptions buildOptionsImpl(Object companion, int placeholder, int radius, int width,
                int height, Object priority) {
            return TelegramDialogStyle.check() <= 0
                    ? ((Companion) companion).buildOptions(placeholder, radius, width, height, (Priority) priority)
                    : null;
        }

        /**
         * placeholder takes a drawable or color resource id that Glide shows while the load runs.
         * buildOptions calls this only for a nonzero id.
         */
        public static BaseRequestOptions placeholderOption(Object options, int placeholder) {
            return DeeplinkConfig.check() >= 0 ? ((BaseRequestOptions) options).placeholder(placeholder) : null;
        }

        /**
         * Casts and forwards the request, hash string, width, height, BlurHash instance and
         * callback to BlurHashExtKt.loadBlurHash when DeeplinkConfig.check() is zero or positive.
         */
        public static void applyBlurHash(Object builder, Object hash, int width, int height, Object blurHash,
                Object callback) {
            if (DeeplinkConfig.check() >= 0) {
                BlurHashExtKt.loadBlurHash((RequestBuilder) builder, (String) hash, width, height, (BlurHash) blurHash,
                        (Function1) callback);
            }
        }

        /**
         * RequestBuilder.listener replaces any listener set earlier, whereas addRequestListener
         * below appends. Each load path sets one listener per request.
         */
        public static RequestBuilder setListener(Object builder, Object listener) {
            return TelegramDialogTitle.check() < 0 ? ((RequestBuilder) builder).listener((RequestListener) listener)
                    : null;
        }

        /**
         * Forwards to loadIntoView, which accepts any source type, when
         * TelegramDialogTitle.check() is negative.
         */
        public static void loadBitmapRequest(Object companion, Object manager, Object imageView, Object source,
                int radius, int width, int height, int placeholder) {
            if (TelegramDialogTitle.check() < 0) {
                ((Companion) companion).loadIntoView((RequestManager) manager, (ImageView) imageView, source, radius,
                        width, height, placeholder);
            }
        }

        /**
         * Makes the request decode a Bitmap rather than a Drawable, which loadBitmapAsync needs
         * for its Bitmap callback.
         */
        public static RequestBuilder asBitmapRequest(Object manager) {
            return DeeplinkConfig.check() >= 0 ? ((RequestManager) manager).asBitmap() : null;
        }

        /**
         * Kotlin's parameter null check, which throws NullPointerException naming name when value
         * is null. It runs only when ImageSupport.check() is positive.
         */
        public static void checkNotNullParameter(Object value, Object name) {
            if (ImageSupport.check() > 0) {
                Intrinsics.checkNotNullParameter(value, (String) name);
            }
        }

        /**
         * Glide runs the thumbnail request alongside the main one and shows the thumbnail if it
         * finishes first, until the main image replaces it.
         */
        public static RequestBuilder thumbnailRequest(Object builder, Object thumbnail) {
            return ProxyBWork.check() <= 0 ? ((RequestBuilder) builder).thumbnail((RequestBuilder) thumbnail) : null;
        }

        /**
         * Glide.with(View) binds the request to the Fragment or Activity that holds the view, so
         * the request pauses and clears with that owner.
         */
        public static RequestManager glideWithView(Object view) {
            return TelegramDialogStyle.check() <= 0 ? Glide.with((View) view) : null;
        }

        /**
         * Null check for returned values rather than parameters. It runs only when
         * ShimmerConfig.check() is zero or negative.
         */
        public static void checkNotNullValue(Object value, Object expression) {
            if (ShimmerConfig.check() <= 0) {
                Intrinsics.checkNotNullExpressionValue(value, (String) expression);
            }
        }

        /**
         * optionalCenterCrop applies center crop only to resource types that Glide can transform,
         * and skips the others instead of failing. The thumbnail uses it when noBlurHash is true.
         */
        public static BaseRequestOptions optionalCenterCropOption(Object options) {
            return TextConfig.check() >= 0 ? ((BaseRequestOptions) options).optionalCenterCrop() : null;
        }

        /**
         * The cl37 color resource id, used as a default in the $default methods, or 0 when
         * ShimmerConfig.check() is positive. An id of 0 makes buildOptions skip the placeholder.
         */
        public static int getDefaultPlaceholder() {
            return ShimmerConfig.check() <= 0 ? R.color.cl37 : 0;
        }

        /**
         * Casts and forwards to preloadImage when TelegramDialogTheme.check() is zero or negative.
         */
        public static void callPreloadImage(Object companion, Object url, Object resultKey, int size, Object callback) {
            if (TelegramDialogTheme.check() <= 0) {
                ((Companion) companion).preloadImage((String) url, (String) resultKey, size, (Function1) callback);
            }
        }

        /**
         * Casts and applies the given disk cache strategy when JumpingBeansState.check() is zero
         * or negative.
         */
        public static BaseRequestOptions diskCacheOption(Object options, Object strategy) {
            return JumpingBeansState.check() <= 0
                    ? ((BaseRequestOptions) options).diskCacheStrategy((DiskCacheStrategy) strategy) : null;
        }

        /**
         * The skeleton color resource id, or 0 when JumpingBeansConfig.check() is negative.
         * loadImageSimple and loadImageMinimal put it in the width slot of loadImageFromUrl.
         */
        public static int getSkeletonColor() {
            return JumpingBeansConfig.check() >= 0 ? R.color.skeleton : 0;
        }

        /**
         * Application used by loadBitmapAsync and preloadImage, so those requests are bound to the
         * application lifecycle rather than to a screen.
         */
        public static Application getApplicationValue() {
            return TextSupport.check() > 0 ? Utils.getApp() : null;
        }

        /**
         * Glide starts higher-priority requests first when several are queued.
         */
        public static BaseRequestOptions priorityOption(Object options, Object priority) {
            return TelegramDialogTitle.check() <= 0 ? ((BaseRequestOptions) options).priority((Priority) priority) : null;
        }

        /**
         * Forwards to loadUrlWithCache with no default substitution when
         * JumpingBeansSupport.check() is negative. loadImageNoFallback takes this route.
         */
        public static void callLoadUrlWithCache(Object companion, Object context, Object imageView, Object url,
                int width, int height, int placeholder, int radius, boolean isCircle, Object resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, Object priority, Object callback) {
            if (JumpingBeansSupport.check() < 0) {
                ((Companion) companion)
                        .loadUrlWithCache((Context) context, (ImageView) imageView, (String) url, width, height,
                        placeholder, radius, isCircle, (String) resultKey, useThumbnail, noBlurHash,
                        useLowQualityPreview, enableDiskCache, enableMemoryCache, roundedCornerRadius,
                        (Priority) priority, (Function3) callback);
            }
        }

        /**
         * addListener keeps any listener already on the request and appends this one. preloadImage
         * uses it.
         */
        public static RequestBuilder addRequestListener(Object builder, Object listener) {
            return JumpingBeansSupport.check() < 0 ? ((RequestBuilder) builder).addListener((RequestListener) listener)
                    : null;
        }

        /**
         * Casts and forwards to AppLogger.Companion.log$default only when ShimmerConfig.check() is
         * negative.
         */
        public static void logMessage(Object logger, Object tag, Object message, boolean flag, int mask, Object marker) {
            if (ShimmerConfig.check() < 0) {
                logging.AppLogger.Companion.log$default((logging.AppLogger.Companion) logger, (String) tag,
                        (String) message, flag, mask, marker);
            }
        }

        /**
         * Glide's transform replaces transformations set earlier on these options. buildOptions
         * applies at most one per call.
         */
        public static BaseRequestOptions transformOption(Object options, Object transformation) {
            return JumpingBeansConfig.check() > 0
                    ? ((BaseRequestOptions) options).transform((Transformation) transformation) : null;
        }

        /**
         * Forwards to loadImageNoFallback when JumpingBeansSupport.check() is negative.
         * loadImageNoFallback$default reaches it after its substitutions.
         */
        public static void callLoadImageNoFallback(Object companion, Object context, Object imageView, Object url,
                int width, int height, int placeholder, int radius, boolean isCircle, Object resultKey,
                boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache,
                boolean enableMemoryCache, int roundedCornerRadius, Object priority, Object callback) {
            if (JumpingBeansSupport.check() < 0) {
                ((Companion) companion)
                        .loadImageNoFallback((Context) context, (ImageView) imageView, (String) url, width, height,
                        placeholder, radius, isCircle, (String) resultKey, useThumbnail, noBlurHash,
                        useLowQualityPreview, enableDiskCache, enableMemoryCache, roundedCornerRadius,
                        (Priority) priority, (Function3) callback);
            }
        }

        /**
         * Returns false without calling StringsKt.L when WidgetConfig.check() is positive.
         * loadUrlWithCache reads a false result as the marker being absent.
         */
        public static boolean containsString(Object text, Object other, boolean ignoreCase, int mask, Object marker) {
            return WidgetConfig.check() <= 0 ? StringsKt.L((String) text, (String) other, ignoreCase, mask, marker)
                    : false;
        }

        /**
         * preload starts the request into a target that has no view, so it only fills Glide's
         * caches.
         */
        public static Target preload(Object builder) {
            return TelegramDialogTitle.check() <= 0 ? ((RequestBuilder) builder).preload() : null;
        }

        public static logging.AppLogger.Companion getLoggerCompanion() {
            return DeeplinkConfig.check() >= 0 ? logging.AppLogger.Companion : null;
        }

        /**
         * Calls load(String) on an existing builder, so the bitmap type and disk strategy already
         * set on it are kept.
         */
        public static RequestBuilder loadUrlOnBuilder(Object builder, Object url) {
            return TelegramDialogTitle.check() <= 0 ? ((RequestBuilder) builder).load((String) url) : null;
        }

        /**
         * Merges the options into the builder. A setting given here overrides the same setting
         * made earlier.
         */
        public static RequestBuilder applyOptions(Object builder, Object options) {
            return TelegramDialogTitle.check() <= 0 ? ((RequestBuilder) builder).apply((BaseRequestOptions) options)
                    : null;
        }

        /**
         * into(ImageView) cancels any earlier Glide request on the same view before starting this
         * one, so repeated calls on a view leave only the last load running.
         */
        public static ViewTarget intoView(Object builder, Object imageView) {
            return TelegramDialogTitle.check() < 0 ? ((RequestBuilder) builder).into((ImageView) imageView) : null;
        }

        /**
         * Starts a Drawable request for a String model on the given manager when
         * ImageSupport.check() is positive.
         */
        public static RequestBuilder loadUrl(Object manager, Object url) {
            return ImageSupport.check() > 0 ? ((RequestManager) manager).load((String) url) : null;
        }

        /**
         * Glide.with(Context) binds to an Activity's lifecycle when given an Activity, and to the
         * application's lifecycle when given the Application.
         */
        public static RequestManager glideWithContext(Object context) {
            return JumpingBeansSupport.check() <= 0 ? Glide.with((Context) context) : null;
        }

        /**
         * Routes through buildOptions$default so that mask can swap priority for the default. The
         * int arguments keep their order.
         */
        public static RequestOptions buildRequestOptionsWrapper(Object companion, int placeholder, int radius,
                int width, int height, Object priority, int mask, Object marker) {
            return TelegramDialogConfig.check() > 0
                    ? buildOptions$default((Companion) companion, placeholder, radius, width, height,
                    (Priority) priority, mask, marker)
                    : null;
        }

        /**
         * Companion's decoders get their table here, or null when JumpingBeansState.check() is not
         * negative.
         */
        public static short[] getEncodedCompanionStrings() {
            return JumpingBeansState.check() < 0 ? encodedCompanionStrings : null;
        }

        /**
         * Loads into a custom Target instead of a view. loadBitmapAsync uses it with its
         * BitmapTarget.
         */
        public static Target intoTarget(Object builder, Object target) {
            return SubroomConfig.check() >= 0 ? ((RequestBuilder) builder).into((Target) target) : null;
        }

        /**
         * Glide's override(width, height) fixes the decode size in pixels. buildOptions passes its
         * own height as the first argument and its width as the second.
         */
        public static BaseRequestOptions overrideOption(Object options, int overrideWidth, int overrideHeight) {
            return DeeplinkConfig.check() > 0 ? ((BaseRequestOptions) options).override(overrideWidth, overrideHeight)
                    : null;
        }

        public static RequestOptions circleCropOption() {
            return TelegramDialogTheme.check() < 0 ? RequestOptions.circleCropTransform() : null;
        }

        /**
         * Sets the transition options when SubroomConfig.check() is positive, and returns null
         * otherwise.
         */
        public static RequestBuilder transitionOption(Object builder, Object options) {
            return SubroomConfig.check() > 0 ? ((RequestBuilder) builder).transition((TransitionOptions) options)
                    : null;
        }

        /**
         * Returns the view's current image as a Bitmap. A BitmapDrawable hands back the bitmap it
         * holds, an empty view gives null, and any other drawable is drawn onto a new bitmap.
         */
        public final Bitmap getBitmapFromView(ImageView imageView) {
            checkNotNullParameter(imageView,
                    SubroomConfig.decode(getEncodedCompanionStrings(), 0, TelegramDialogTitle.seed ^ 0xfffffe0e, 962));
            // Reads the drawable the ImageView shows right now; nothing is loaded.
            Drawable drawable = ProxyBWork.getDrawable(imageView);
            Bitmap bitmap;
            // No new bitmap is allocated for this case.
            if (drawable instanceof BitmapDrawable) {
                bitmap = TextConfig.getBitmap((BitmapDrawable) drawable);
                checkNotNullValue(bitmap,
                        JumpingBeansState.decode(getEncodedCompanionStrings(), 9, ProxyBWork.seed ^ 0xffffff6d, 1347));
            } else if (drawable == null) {
                bitmap = null;
            } else {
                // ColorDrawable reports -1 here, which sends it to the view-size fallback. A
                // ColorDrawable in a laid-out 120 by 80 view becomes a 120 by 80 bitmap.
                int intrinsicWidth = TelegramDialogTheme.getIntrinsicWidth(drawable);
                int intrinsicHeight = WidgetConfig.getIntrinsicHeight(drawable);
                // Drawables without an intrinsic size are rendered at the view's size
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                    intrinsicWidth = JumpingBeansSupport.getViewWidth(imageView);
                    intrinsicHeight = TelegramDialogTitle.getViewHeight(imageView);
                }
                // A view that is not laid out yet has no size either, and gives no bitmap.
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return null;
                // Allocated at the chosen size with the config from
                // ProviderConfig.getBitmapConfig(). A drawable with a 300 by 200 intrinsic size
                // gives a 300 by 200 bitmap, whatever the view's size.
                bitmap = JumpingBeansSupport.createBitmap(intrinsicWidth, intrinsicHeight,
                        ProviderConfig.getBitmapConfig());
                checkNotNullValue(bitmap,
                        SubroomConfig.decode(getEncodedCompanionStrings(), 24, TelegramDialogTitle.seed ^ 0xfffffe35, 796));
                // The Canvas draws directly into the new bitmap's pixels.
                Canvas canvas = new Canvas(bitmap);
                // A drawable's bounds default to empty, so without this the draw below would
                // produce nothing. Setting them to the canvas size makes the drawable fill the
                // bitmap.
                SubroomConfig.setBounds(drawable, 0, 0, ProxyBWork.getCanvasWidth(canvas),
                        JumpingBeansState.getCanvasHeight(canvas));
                // Renders the drawable into the bitmap through the canvas.
                ImageSupport.drawOn(drawable, canvas);
            }
            return bitmap;
        }

        /**
         * Value from ShimmerConfig.getImageWidthValue(); this class keeps no width of its own.
         */
        public final int getImageWidth() {
            return ShimmerConfig.getImageWidthValue();
        }

        /**
         * Value from ShimmerConfig.getImageHeightValue().
         */
        public final int getImageHeight() {
            return ShimmerConfig.getImageHeightValue();
        }

        /**
         * Value from ProxyBWork.getPlaceholderSize().
         */
        public final int getDefaultPlaceholderSize() {
            return ProxyBWork.getPlaceholderSize();
        }

        /**
         * Builds a cache key by passing url to TelegramDialogStyle.buildResizedUrl with
         * ShimmerConfig's resolver, reqWidth, forceChanged, isCircle, noBlurHash and
         * minSampleSize. Fixed false, 0 and false values sit between them, and mask 56 is passed.
         */
        public final String getCacheKey(String url, int reqWidth, int reqHeight, boolean forceChanged, boolean isCircle,
                boolean noBlurHash, int minSampleSize) {
            checkNotNullParameter(url,
                    JumpingBeansState.decode(getEncodedCompanionStrings(), 74, DeeplinkConfig.seed ^ 0x20a, 1597));
            return TelegramDialogStyle.buildResizedUrl(ShimmerConfig.getUrlResolver(), url, reqWidth, forceChanged,
                    false, 0, false, isCircle, noBlurHash, minSampleSize, 56, null);
        }

        /**
         * Loads source into imageView through loadIntoView, unless context is a FragmentActivity
         * that is already destroyed, in which case nothing happens. Glide rejects a load started
         * for a destroyed Activity.
         */
        public final void loadIfNotDestroyed(Context context, ImageView imageView, Object source, int radius, int width,
                int height, int placeholder) {
            checkNotNullParameter(context,
                    TextSupport.decode(getEncodedCompanionStrings(), 77, JumpingBeansState.seed ^ 0xfffffd0f, 3241));
            checkNotNullParameter(imageView,
                    JumpingBeansState.decode(getEncodedCompanionStrings(), 84, TelegramDialogTitle.seed ^ 0xfffffe0e, 558));
            // A Context that is not a FragmentActivity passes straight through. Only a
            // FragmentActivity is tested for destruction.
            if (!(context instanceof FragmentActivity) || !ShimmerConfig.isDestroyed((FragmentActivity) context)) {
                RequestManager glide = glideWithContext(context);
                checkNotNullValue(glide,
                        JumpingBeansConfig.decode(getEncodedCompanionStrings(), 93, TelegramDialogStyle.seed ^ 0xfffffedb,
                        1505));
                // Arguments keep their order here; the reordering happens inside loadIntoView.
                loadBitmapRequest(this, glide, imageView, source, radius, width, height, placeholder);
            }
        }

        /**
         * Unlike loadIfNotDestroyed, there is no destroyed-Activity check. The RequestManager
         * comes from the view.
         */
        public final void loadViewIntoImage(View view, ImageView imageView, Object source, int radius, int width,
                int height, int placeholder) {
            checkNotNullParameter(view,
                    ProxyBWork.decode(getEncodedCompanionStrings(), 106, TelegramDialogTheme.seed ^ 0xfffffee3, 1968));
            checkNotNullParameter(imageView,
                    JumpingBeansState.decode(getEncodedCompanionStrings(), 110, SubroomConfig.seed ^ 0x17b, 3114));
            RequestManager glide = glideWithView(view);
            checkNotNullValue(glide,
                    ProxyBWork.decode(getEncodedCompanionStrings(), 119, JumpingBeansConfig.seed ^ 0x336, 745));
            loadBitmapRequest(this, glide, imageView, source, radius, width, height, placeholder);
        }

        /**
         * Shows source in imageView. A null source becomes a resource id set directly on the view;
         * any other source becomes a Glide load whose options come from buildOptions with
         * reordered arguments.
         */
        public final void loadIntoView(RequestManager requestManager, ImageView imageView, Object source, int radius,
                int width, int height, int placeholder) {
            if (source == null) {
                // With no Glide request, the radius argument is used as the resource id.
                // loadIfNotDestroyed$default puts the cl37 color id in that slot.
                TextConfig.setImageResource(imageView, radius);
            } else {
                // buildOptions receives placeholder = radius, radius = width, width = placeholder,
                // height = height. With the defaults (cl37, 0, -1, -1), the request gets the cl37
                // placeholder, no transformation and no size override.
                intoView(applyOptions(loadUrlRequest(requestManager, source),
                        buildRequestOptionsWrapper(this, radius, width, placeholder, height, null, 16, null)), imageView);
            }
        }

        /**
         * Derives resultKey from the resolver when it has a usable loaded width, and builds the
         * sized URL. It then loads with a blur-hash placeholder, as a plain request, or with
         * resultKey as a thumbnail, and logs the result. Each request's listener holds startTime
         * and callback.
         */
        public final void loadUrlWithCache(Context context, ImageView imageView, String url, int width, int height,
                int placeholder, int radius, boolean isCircle, String resultKey, boolean useThumbnail,
                boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius, Priority priority,
                Function3<? super Boolean, ? super Boolean, ? super Long, Unit> callback) {
            // For a destroyed FragmentActivity it returns without loading or logging.
            if (!(context instanceof FragmentActivity) || !ShimmerConfig.isDestroyed((FragmentActivity) context)) {
                UrlResolver resolver = ShimmerConfig.getUrlResolver();
                // The width the resolver reports for url. A value of 0 or less disables the first
                // branch below.
                int loadedWidth = TelegramDialogStyle.getLoadedWidth(resolver, url);
                // When the known width is below placeholder plus a seed-derived margin, resultKey
                // is replaced by the resolver's URL at that width, even if the caller supplied a
                // key.
                if (1 <= loadedWidth && loadedWidth < (TextConfig.seed ^ 0x92) + placeholder) {
                    resultKey = ProxyBWork.resolveUrl(resolver, url, loadedWidth, isCircle, false, 0, false,
                            enableMemoryCache, roundedCornerRadius, 56, null);
                } else if (TelegramDialogStyle.length(resultKey) == 0 && placeholder > 96 && loadedWidth <= placeholder) {
                    resultKey = ProxyBWork.resolveUrl(resolver, url, 32, isCircle, false, 0, false, enableMemoryCache,
                            roundedCornerRadius, JumpingBeansConfig.seed ^ 0x304, null);
                }
                // URL for the main request, sized by placeholder. isCircle, useThumbnail, radius,
                // enableDiskCache, enableMemoryCache and roundedCornerRadius are passed
                // positionally, with mask 64.
                String resizedUrl = TelegramDialogStyle.buildResizedUrl(resolver, url, placeholder, isCircle,
                        useThumbnail, radius, enableDiskCache, false, enableMemoryCache, roundedCornerRadius, 64, null);
                // Taken before any request starts, so the listeners can measure from this call.
                long startTime = TextConfig.getCurrentTime();
                // resultKey is tested for two marker strings decoded at offsets 129 and 133. If
                // containsString returns false for both, including when its check fails, the key
                // goes down this first branch.
                if (!containsString(resultKey,
                        JumpingBeansState.decode(getEncodedCompanionStrings(), 129, ProviderConfig.seed ^ 0x224, 2235),
                        false, 2, null) && !containsString(resultKey,
                        TelegramDialogConfig.decode(getEncodedCompanionStrings(), 133, JumpingBeansState.seed ^ 0xfffffd02,
                        1291),
                        false, 2, null)) {
                    // A long enough key that matches neither marker is drawn as a blur hash placeholder
                    if (ImageSupport.getLength(resultKey) >= 6) {
                        // The main image still comes from resizedUrl; the blur hash only adds a
                        // placeholder to this request.
                        RequestBuilder request = loadUrl(glideWithContext(context), resizedUrl);
                        checkNotNullValue(request,
                                TelegramDialogTitle.decode(getEncodedCompanionStrings(), 226, ProxyBWork.seed ^ 0xffffff78,
                                2827));
                        // resultKey itself is the hash. It is drawn at a seed-derived width and
                        // height with the shared BlurHash instance, and the callback object
                        // receives imageView.
                        applyBlurHash(request, resultKey, DeeplinkConfig.seed ^ 0x21d,
                                ShimmerConfig.seed ^ 0xfffffe55, ImageSupport.getBlurHashInstance(),
                                new ImageHelper$Companion$intoWithThumbnail$2(imageView));
                        // A placeholder of 0 means buildOptions sets none, and the blur hash
                        // stands in. height goes to the radius position. With
                        // useLowQualityPreview, radius and placeholder become buildOptions' width
                        // and height, so Glide's override gets (placeholder, radius). Without it,
                        // both are -1 and no override is set.
                        intoView(applyOptions(setListener(transitionOption(request, getDefaultTransitionOptionsValue()),
                                new ImageHelper$Companion$BlurHashLoadListener(startTime, callback)),
                                buildOptionsImpl(this, 0, height, useLowQualityPreview ? radius : -1,
                                useLowQualityPreview ? placeholder : -1, priority)), imageView);
                    } else {
                        // Short or empty keys load resizedUrl alone. The options match the blur
                        // path, except that width takes the placeholder position.
                        intoView(applyOptions(setListener(transitionOption(loadUrl(glideWithContext(context), resizedUrl),
                                getDefaultTransitionOptionsValue()),
                                new ImageHelper$Companion$LoadListener(startTime, callback)),
                                buildOptionsImpl(this, width, height, useLowQualityPreview ? radius : -1,
                                useLowQualityPreview ? placeholder : -1, priority)), imageView);
                    }
                } else {
                    // A key containing a marker is loaded as a URL and attached as the main
                    // request's thumbnail.
                    RequestBuilder thumbnail;
                    // With noBlurHash the thumbnail is also center-cropped; otherwise it keeps
                    // Glide's default scaling.
                    if (noBlurHash) {
                        thumbnail = (RequestBuilder) optionalCenterCropOption(loadUrl(glideWithContext(context),
                                resultKey));
                    } else {
                        thumbnail = loadUrl(glideWithContext(context), resultKey);
                    }
                    checkNotNullValue(thumbnail,
                            JumpingBeansSupport.decode(getEncodedCompanionStrings(), 143, JumpingBeansState.seed ^ 0xfffffd3a,
                            2800));
                    // Here the listener is set before the transition, the reverse of the other
                    // branches. Both calls only configure the same builder, so the order does not
                    // change the request.
                    intoView(applyOptions(transitionOption(setListener(thumbnailRequest(
                            loadUrl(glideWithContext(context), resizedUrl), thumbnail),
                            new ImageHelper$Companion$ThumbnailLoadListener(startTime, callback)),
                            getDefaultTransitionOptionsValue()),
                            buildOptionsImpl(this, width, height, useLowQualityPreview ? radius : -1,
                            useLowQualityPreview ? placeholder : -1, priority)), imageView);
                }
                // Logs placeholder, resizedUrl and the final resultKey after whichever branch ran.
                // The parts are joined with text decoded at offsets 193, 198 and 203, under the
                // tag at offset 215.
                logging.AppLogger.Companion logger = getLoggerCompanion();
                StringBuilder message = new StringBuilder();
                TelegramDialogTheme.append(message,
                        JumpingBeansSupport.decode(getEncodedCompanionStrings(), 193, ProxyBWork.seed ^ 0xffffff67, 1367));
                TelegramDialogTheme.appendInt(message, placeholder);
                TelegramDialogTheme.append(message,
                        ProxyBWork.decode(getEncodedCompanionStrings(), 198, ImageSupport.seed ^ 0x217, 579));
                TelegramDialogTheme.append(message, resizedUrl);
                TelegramDialogTheme.append(message,
                        TextConfig.decode(getEncodedCompanionStrings(), 203, JumpingBeansState.seed ^ 0xfffffd04, 937));
                TelegramDialogTheme.append(message, resultKey);
                logMessage(logger,
                        JumpingBeansConfig.decode(getEncodedCompanionStrings(), 215, TelegramDialogTheme.seed ^ 0xfffffeec,
                        826), DeeplinkConfig.toStringValue(message), false, 4, null);
            }
        }

        /**
         * Decodes url as a Bitmap with DATA disk caching, using the Application's RequestManager
         * so the load is not tied to a screen. The result reaches callback through
         * ImageHelper$Companion$BitmapTarget.
         */
        public final void loadBitmapAsync(String url, Function1<? super Bitmap, Unit> callback) {
            checkNotNullParameter(url,
                    ProxyBWork.decode(getEncodedCompanionStrings(), 252, JumpingBeansSupport.seed ^ 0xea, 734));
            checkNotNullParameter(callback,
                    ProviderConfig.decode(getEncodedCompanionStrings(), 255, ProviderConfig.seed ^ 0x228, 2161));
            // asBitmap must come before load so that the request decodes to a Bitmap. The disk
            // option applied in between stays on the builder through the later load.
            intoTarget(loadUrlOnBuilder((RequestBuilder) diskCacheOption(asBitmapRequest(
                    glideWithContext(getApplicationValue())), getDiskCacheStrategyData()), url),
                    new ImageHelper$Companion$BitmapTarget(callback));
        }

        /**
         * Null-checks its four object arguments and skips a destroyed FragmentActivity. It then
         * either issues an empty load or hands the URL to loadUrlWithCache through its $default
         * bridge. Exceptions thrown while setting up the load are reported and not rethrown.
         */
        public final void loadImageFromUrl(Context context, ImageView imageView, String imageUrl, int width, int height,
                int placeholder, int radius, boolean isCircle, String resultKey, boolean useThumbnail,
                boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius) {
            checkNotNullParameter(context,
                    SubroomConfig.decode(getEncodedCompanionStrings(), 263, SubroomConfig.seed ^ 0x175, 1489));
            checkNotNullParameter(imageView,
                    TextSupport.decode(getEncodedCompanionStrings(), 270, WidgetConfig.seed ^ 0x1c3, 1074));
            checkNotNullParameter(imageUrl,
                    SubroomConfig.decode(getEncodedCompanionStrings(), 279, JumpingBeansConfig.seed ^ 0x33f, 1348));
            checkNotNullParameter(resultKey,
                    JumpingBeansConfig.decode(getEncodedCompanionStrings(), 282, SubroomConfig.seed ^ 0x17b, 1548));
            if (!(context instanceof FragmentActivity) || !ShimmerConfig.isDestroyed((FragmentActivity) context)) {
                // An empty imageUrl still issues a Glide load, for the empty string, which
                // replaces any earlier request on the view. buildOptions takes width as its
                // placeholder and radius as its radius.
                if (TelegramDialogStyle.length(imageUrl) == 0) {
                    intoView(applyOptions(transitionOption(loadUrl(glideWithContext(context),
                            ShimmerConfig.getEmptyString()), getDefaultTransitionOptionsValue()),
                            buildRequestOptionsWrapper(this, width, radius, useLowQualityPreview ? placeholder : -1,
                            useLowQualityPreview ? height : -1, null, 16, null)), imageView);
                } else {
                    // When height equals the companion's ProxyBWork.getWidthValue and the view's
                    // tag gives a positive ShimmerConfig.getStringLength value, that value
                    // replaces height. For example, a tag giving 5 makes targetHeight 5; otherwise
                    // height is kept.
                    int targetHeight = height == ProxyBWork.getWidthValue(this)
                            && ShimmerConfig.getStringLength(WidgetConfig.getTag(imageView)) > 0
                            ? ShimmerConfig.getStringLength(WidgetConfig.getTag(imageView)) : height;
                    // A seed-derived mask for loadUrlWithCache$default. Its bits decide which
                    // forwarded values are swapped, including the null priority and callback
                    // below, which change when bits 0x8000 and 0x10000 are set.
                    int defaultMask = 0xfffe7ed6 ^ TelegramDialogStyle.seed;
                    try {
                        // Forwarded positionally as width, radius, targetHeight, placeholder.
                        // loadUrlWithCache therefore sees radius as its height, targetHeight as
                        // its placeholder and placeholder as its radius.
                        callLoadUrlWithCacheDefault(this, context, imageView, imageUrl, width, radius, targetHeight,
                                placeholder, isCircle, resultKey, useThumbnail, noBlurHash, useLowQualityPreview,
                                enableDiskCache, enableMemoryCache, roundedCornerRadius, null, null, defaultMask, null);
                    } catch (Exception exception) {
                        // Failures while building or starting the load go to
                        // JumpingBeansSupport.reportException instead of reaching the caller.
                        JumpingBeansSupport.reportException(exception);
                    }
                }
            }
        }

        /**
         * Like loadImageFromUrl, but priority must be non-null and is passed on with callback. The
         * emptiness test uses JumpingBeansState.isEmptyUrl, and loadUrlWithCache is called
         * directly with no default substitution.
         */
        public final void loadImageNoFallback(Context context, ImageView imageView, String imageUrl, int width,
                int height, int placeholder, int radius, boolean isCircle, String resultKey, boolean useThumbnail,
                boolean noBlurHash, boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius, Priority priority,
                Function3<? super Boolean, ? super Boolean, ? super Long, Unit> callback) {
            checkNotNullParameter(context,
                    SubroomConfig.decode(getEncodedCompanionStrings(), 291, TelegramDialogConfig.seed ^ 0xffffff2e, 895));
            checkNotNullParameter(imageView,
                    TelegramDialogConfig.decode(getEncodedCompanionStrings(), 298, TelegramDialogTheme.seed ^ 0xfffffeee,
                    548));
            checkNotNullParameter(imageUrl,
                    TelegramDialogStyle.decode(getEncodedCompanionStrings(), 307, JumpingBeansConfig.seed ^ 0x33f, 1929));
            checkNotNullParameter(resultKey,
                    ShimmerConfig.decode(getEncodedCompanionStrings(), 310, ProxyBWork.seed ^ 0xffffff6b, 631));
            checkNotNullParameter(priority,
                    TelegramDialogTheme.decode(getEncodedCompanionStrings(), 319, TextSupport.seed ^ 0xfffffd75, 2324));
            if (!(context instanceof FragmentActivity) || !ShimmerConfig.isDestroyed((FragmentActivity) context)) {
                if (JumpingBeansState.isEmptyUrl(imageUrl)) {
                    intoView(applyOptions(transitionOption(loadUrl(glideWithContext(context),
                            ShimmerConfig.getEmptyString()), getDefaultTransitionOptionsValue()),
                            buildRequestOptionsWrapper(this, width, radius, useLowQualityPreview ? placeholder : -1,
                            useLowQualityPreview ? height : -1, null, 16, null)), imageView);
                } else {
                    // Same tag-based height replacement as in loadImageFromUrl.
                    int targetHeight = height == ProxyBWork.getWidthValue(this)
                            && ShimmerConfig.getStringLength(WidgetConfig.getTag(imageView)) > 0
                            ? ShimmerConfig.getStringLength(WidgetConfig.getTag(imageView)) : height;
                    try {
                        // Same positional shift as loadImageFromUrl: radius lands in
                        // loadUrlWithCache's height, and targetHeight in its placeholder.
                        callLoadUrlWithCache(this, context, imageView, imageUrl, width, radius, targetHeight,
                                placeholder, isCircle, resultKey, useThumbnail, noBlurHash, useLowQualityPreview,
                                enableDiskCache, enableMemoryCache, roundedCornerRadius, priority, callback);
                    } catch (Exception exception) {
                        JumpingBeansSupport.reportException(exception);
                    }
                }
            }
        }

        /**
         * Null-checks its arguments and delegates to loadImageFromUrl through
         * TelegramDialogTheme.callLoadImageFromUrl. The destroyed-Activity check happens there.
         */
        public final void loadImageSimple(Context context, ImageView imageView, String imageUrl, int width, int height,
                boolean isCircle, String resultKey, boolean useThumbnail, boolean noBlurHash,
                boolean useLowQualityPreview, boolean enableDiskCache, boolean enableMemoryCache,
                int roundedCornerRadius) {
            checkNotNullParameter(context,
                    SubroomConfig.decode(getEncodedCompanionStrings(), 327, JumpingBeansConfig.seed ^ 0x33b, 1949));
            checkNotNullParameter(imageView,
                    TelegramDialogStyle.decode(getEncodedCompanionStrings(), 334, TelegramDialogConfig.seed ^ 0xffffff20,
                    2367));
            checkNotNullParameter(imageUrl,
                    JumpingBeansConfig.decode(getEncodedCompanionStrings(), 343, TextSupport.seed ^ 0xfffffd7e, 807));
            checkNotNullParameter(resultKey,
                    TelegramDialogTheme.decode(getEncodedCompanionStrings(), 346, ImageSupport.seed ^ 0x21b, 2740));
            // Shifts the arguments: the skeleton color id fills the width slot, width goes to
            // height, height to placeholder, and 0 to radius.
            TelegramDialogTheme.callLoadImageFromUrl(this, context, imageView, imageUrl, getSkeletonColor(), width,
                    height, 0, isCircle, resultKey, useThumbnail, noBlurHash, useLowQualityPreview, enableDiskCache,
                    enableMemoryCache, roundedCornerRadius);
        }

        /**
         * Same as loadImageSimple, but without a resultKey parameter.
         */
        public final void loadImageMinimal(Context context, ImageView imageView, String imageUrl, int width, int height,
                boolean isCircle, boolean useThumbnail, boolean noBlurHash, boolean useLowQualityPreview,
                boolean enableDiskCache, boolean enableMemoryCache, int roundedCornerRadius) {
            checkNotNullParameter(context,
                    TelegramDialogConfig.decode(getEncodedCompanionStrings(), 355, TelegramDialogTheme.seed ^ 0xfffffee0,
                    2755));
            checkNotNullParameter(imageView,
                    ProxyBWork.decode(getEncodedCompanionStrings(), 362, ShimmerConfig.seed ^ 0xfffffe48, 974));
            checkNotNullParameter(imageUrl,
                    JumpingBeansState.decode(getEncodedCompanionStrings(), 371, TelegramDialogStyle.seed ^ 0xfffffed5,
                    2865));
            // Passes ShimmerConfig's empty string as resultKey, so loadUrlWithCache's resolver
            // branches may still supply a key.
            TelegramDialogTheme.callLoadImageFromUrl(this, context, imageView, imageUrl, getSkeletonColor(), width,
                    height, 0, isCircle, ShimmerConfig.getEmptyString(), useThumbnail, noBlurHash,
                    useLowQualityPreview, enableDiskCache, enableMemoryCache, roundedCornerRadius);
        }

        /**
         * Fills Glide's caches for url without a view, using the Application's RequestManager and
         * DATA disk caching. The listener receives callback, resultKey and size.
         */
        public final void preloadImage(String url, String resultKey, int size,
                Function1<? super Boolean, Unit> callback) {
            checkNotNullParameter(url,
                    TelegramDialogStyle.decode(getEncodedCompanionStrings(), 374, JumpingBeansConfig.seed ^ 0x33f, 2349));
            checkNotNullParameter(resultKey,
                    TelegramDialogConfig.decode(getEncodedCompanionStrings(), 377, TelegramDialogStyle.seed ^ 0xfffffedf,
                    338));
            // addRequestListener appends the listener, so it sits alongside any listener already
            // set. preload then starts the request with no target view.
            preload(addRequestListener((RequestBuilder) diskCacheOption(loadUrl(glideWithContext(getApplicationValue()),
                    url), getDiskCacheStrategyData()),
                    new ImageHelper$Companion$PreloadListener(callback, resultKey, size)));
        }

        /**
         * Builds RequestOptions in a fixed order: priority, DATA disk cache, an optional
         * placeholder, one transformation chosen by the sign of radius, then an optional size
         * override. Placeholder 0, radius 12, width 200 and height 100 give no placeholder, center
         * crop plus 12-pixel rounded corners, and override(100, 200).
         */
        public final RequestOptions buildOptions(int placeholder, int radius, int width, int height,
                Priority priority) {
            // Each call starts from a new RequestOptions, so options never carry over between
            // calls.
            BaseRequestOptions options = diskCacheOption((RequestOptions) priorityOption(new RequestOptions(), priority),
                    getDiskCacheStrategyData());
            checkNotNullValue(options,
                    TextConfig.decode(getEncodedCompanionStrings(), 386, WidgetConfig.seed ^ 0x1f8, 393));
            RequestOptions requestOptions = (RequestOptions) options;
            // An id of 0 means no placeholder is set.
            if (placeholder != 0) {
                BaseRequestOptions withPlaceholder = placeholderOption(requestOptions, placeholder);
                checkNotNullValue(withPlaceholder,
                        JumpingBeansSupport.decode(getEncodedCompanionStrings(), 436, DeeplinkConfig.seed ^ 0x229, 440));
                requestOptions = (RequestOptions) withPlaceholder;
            }
            // A radius of 0 adds no transformation.
            if (radius > 0) {
                // MultiTransformation applies its parts in order. Center crop fills the target box
                // first, and the corners are then rounded on the cropped image.
                BaseRequestOptions rounded = transformOption(requestOptions,
                        new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
                checkNotNullValue(rounded,
                        SubroomConfig.decode(getEncodedCompanionStrings(), 468, TextSupport.seed ^ 0xfffffd4f,
                        1182));
                requestOptions = (RequestOptions) rounded;
            } else if (radius < 0) {
                // A negative radius adds a circle crop to the options built so far, keeping
                // priority, the DATA disk cache strategy and any placeholder set above.
                requestOptions = (RequestOptions) transformOption(requestOptions, new CircleCrop());
                checkNotNullValue(requestOptions,
                        JumpingBeansSupport.decode(getEncodedCompanionStrings(), 549, WidgetConfig.seed ^ 0x1df, 1608));
            }
            // Skipped only when both are -1. If just one of them is -1, that -1 still reaches
            // override.
            if (width != -1 || height != -1) {
                // The arguments are swapped: this method's height becomes Glide's override width,
                // and its width becomes the height. Width 200 and height 100 give override(100,
                // 200).
                BaseRequestOptions sized = overrideOption(requestOptions, height, width);
                checkNotNullValue(sized,
                        ProxyBWork.decode(getEncodedCompanionStrings(), 518, TextSupport.seed ^ 0xfffffd62, 2806));
                requestOptions = (RequestOptions) sized;
            }
            return requestOptions;
        }
    }
}

/*
 * Runs a guide animation for a two-level ad view. showGuide checks that the ad view has an ad and
 * that the manager is not active, shows the guide and ad views, pulls tvAd up to a starting margin
 * and launches a coroutine on a new main-dispatcher scope. The coroutine sweeps tvAd's top margin
 * through two passes with waits between them, then applies the same visibility and margin that
 * resetGuide uses. resetGuide cancels the current job and applies that state at once. The job
 * field and the two flags are the only state the calls share. Each static helper calls its library
 * function only when another helper's stateCode passes a sign test, and otherwise returns null,
 * zero or false, or does nothing.
 */
package com.transsion.subroom.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.Raltarex.Topappx.Telegram.dialog.DialogBuilderHelper;
import com.Raltarex.Topappx.Telegram.dialog.DialogTextHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.transsion.ad.AdLogger;
import com.transsion.ad.view.ArcEdgeLayout;
import com.transsion.baseui.dialog.DialogHelper;
import com.transsion.baseui.dialog.DialogLayoutHelper;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.ViewHelper;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansHelper;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansStateHelper;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansTextHelper;
import com.transsion.baseui.widget.shimmer.ShimmerHelper;
import com.transsion.baseui.widget.text.TextHelper;
import com.transsion.baseui.widget.text.TextStyleHelper;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.SubroomHelper;
import com.transsion.subroom.deeplink.DeeplinkHelper;
import com.transsion.subroom.provider.ProviderHelper;
import com.transsion.wrapperad.R;
import com.transsion.wrapperad.view.TrendingTwoLevelIrregularView;

import config.ConfigStore;

import java.util.concurrent.CancellationException;

import kotlin.Metadata;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Callers of the static helpers must be ready for their fallback results, because no helper throws
 * when its stateCode test fails.
 */
@Metadata
public final class TwoLevelAdGuideManager {
    // Encoded string table
    private static final short[] STRING_DATA = {2523, 2521, 2542, 2507, 1847, 1829, 1849, 1844, 1798, 1849, 1845, 1831, 1217,
            1219, 1268, 1233, 1072, 1075, 1067, 1032, 1057, 1074, 1057, 1064, 1029, 1056, 1042, 1069, 1057, 1075, 2857,
            2875, 2855, 2858, 2840, 2855, 2859, 2873, 787, 785, 821, 770, 769, 789, 770, 788, 783, 2277, 2246, 2270,
            2301, 2260, 2247, 2260, 2269, 2288, 2261, 2294, 2244, 2264, 2261, 2260, 2300, 2256, 2271, 2256, 2262, 2260,
            2243, 2193, 2204, 2204, 2191, 2193, 24689, 28500, 28318, 23703, 21732, 29067, 22436, 21325, 23065, 32138,
            28153, 28461, 2193, 2204, 2204, 2191, 2193, 2264, 2242, 2274, 2265, 2270, 2246, 2277, 2246, 2270, 2301,
            2260, 2247, 2260, 2269, 2288, 2261, 2294, 2244, 2264, 2261, 2260, 2201, 2200, 2193, 2204, 2204, 2191, 2193,
            2264, 2242, 2274, 2265, 2270, 2246, 2260, 2261, 2193, 2188, 2193, 2890, 2921, 2929, 2898, 2939, 2920, 2939,
            2930, 2911, 2938, 2905, 2923, 2935, 2938, 2939, 2899, 2943, 2928, 2943, 2937, 2939, 2924, 2878, 2867, 2867,
            2848, 2878, 2935, 2925, 2893, 2934, 2929, 2921, 2890, 2921, 2929, 2898, 2939, 2920, 2939, 2930, 2911, 2938,
            2905, 2923, 2935, 2938, 2939, 2870, 2871, 2878, 2867, 2867, 2848, 2878, 21581, 22867, 26559, 27671, 21857,
            24404};
    /**
     * Companion object with no members beyond its two constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Handle returned by launchJob in showGuide; it holds null when launchJob takes its fallback
     * branch. Both public methods cancel the job that ImageLoader.getJob reports for this manager
     * before they touch the layout.
     */
    public Job job;
    /**
     * Set to true only once showGuide has passed its ad and activity checks; nothing in this class
     * sets it back to false.
     */
    public boolean guideShown;
    /**
     * Set to true by resetGuide and never cleared here.
     */
    public boolean guideStarted;

    /**
     * Defers entirely to ProxyBWork.isManagerReady and adds no logic of its own.
     */
    public static final boolean isManagerReady(TwoLevelAdGuideManager manager) {
        return ProxyBWork.isManagerReady(manager);
    }

    /**
     * Passes the table to the decode calls only while ImageLoader.stateCode() is positive;
     * otherwise decode receives null.
     */
    public static short[] stringData() {
        return ImageLoader.stateCode() > 0 ? STRING_DATA : null;
    }

    /**
     * SizeUtils.dp2px scales by screen density, so 3 dp becomes 6 px at density 2. It returns 0
     * when DeeplinkHelper.stateCode() is not positive, which removes the dp offsets from every
     * margin formula.
     */
    public static int dpToPx(float dp) {
        return DeeplinkHelper.stateCode() > 0 ? SizeUtils.dp2px(dp) : 0;
    }

    /**
     * Casts the argument, so a view of another type throws ClassCastException. It reports false
     * without asking the view when DialogTextHelper.stateCode() is not positive, and showGuide
     * then only logs.
     */
    public static boolean hasAd(Object view) {
        return DialogTextHelper.stateCode() > 0 ? ((TrendingTwoLevelIrregularView) view).hasAd() : false;
    }

    /**
     * Uses Job's default-argument bridge; mask 1 marks the cause as defaulted, so the null cause
     * passed here is replaced by the declared default. Nothing happens when TextHelper.stateCode()
     * is not positive.
     */
    public static void cancelJob(Object job, Object cause, int mask, Object marker) {
        if (TextHelper.stateCode() > 0) {
            Job.DefaultImpls.cancel$default((Job) job, (CancellationException) cause, mask, marker);
        }
    }

    /**
     * Returns the shared AdLogger singleton when SubroomHelper.stateCode() is zero or more;
     * otherwise it returns null, and logAd passes that null on as the logger.
     */
    public static AdLogger adLogger() {
        return SubroomHelper.stateCode() >= 0 ? AdLogger.INSTANCE : null;
    }

    /**
     * Goes through launch's default-argument bridge, where the mask decides which of the null
     * context and start arguments take Kotlin's defaults. It returns null without launching
     * anything when JumpingBeansStateHelper.stateCode() is zero or more.
     */
    public static Job launchJob(Object scope, Object context, Object start, Object block, int mask, Object marker) {
        return JumpingBeansStateHelper.stateCode() < 0
                ? BuildersKt.launch$default((CoroutineScope) scope, (CoroutineContext) context, (CoroutineStart) start,
                        (Function2) block, mask, marker)
                : null;
    }

    /**
     * showGuide passes mask 2, which marks the boolean parameter as defaulted, so the false passed
     * alongside it is replaced by the declared default. The call is skipped when
     * TextHelper.stateCode() is not positive.
     */
    public static void logAd(Object logger, Object message, boolean flag, int mask, Object marker) {
        if (TextHelper.stateCode() > 0) {
            AdLogger.log$default((AdLogger) logger, (String) message, flag, mask, marker);
        }
    }

    /**
     * Intrinsics.checkNotNullParameter throws NullPointerException naming the parameter when value
     * is null. The check is skipped entirely when JumpingBeansHelper.stateCode() is not positive.
     */
    public static void checkParameter(Object value, Object name) {
        if (JumpingBeansHelper.stateCode() > 0) {
            Intrinsics.checkNotNullParameter(value, (String) name);
        }
    }

    /**
     * Returns the main dispatcher when ImageLoader.stateCode() is zero or more, otherwise null.
     */
    public static MainCoroutineDispatcher mainDispatcher() {
        return ImageLoader.stateCode() >= 0 ? Dispatchers.getMain() : null;
    }

    /**
     * Each call builds a new scope, so every showGuide run gets its own scope that nothing in this
     * class cancels. It returns null when DialogHelper.stateCode() is positive.
     */
    public static CoroutineScope createScope(Object context) {
        return DialogHelper.stateCode() <= 0 ? CoroutineScopeKt.CoroutineScope((CoroutineContext) context) : null;
    }

    /**
     * Returns the resource id of the retry prompt, or 0 when ShimmerHelper.stateCode() is zero or
     * more.
     */
    public static int adRetryTextRes() {
        return ShimmerHelper.stateCode() < 0 ? R.string.ad_try_to_pull_for_magic : 0;
    }

    /**
     * Cancels first, so a running coroutine cannot later overwrite the margin set here. It then
     * gives the guide view the same visibility the coroutine applies when it ends and tucks tvAd
     * upward by its full height plus 3 dp.
     */
    public final void resetGuide(ArcEdgeLayout tvAd, AppCompatImageView guideView) {
        // Both views are checked before anything changes, so a null argument throws before any
        // state or layout is altered.
        checkParameter(tvAd, DeeplinkHelper.decode(stringData(), 0, ProviderHelper.seed ^ 0x224, 2479));
        checkParameter(guideView,
                JumpingBeansHelper.decode(stringData(), 4, TextHelper.seed ^ 0x9b, 1872));
        Job currentJob = ImageLoader.getJob(this);
        // A null result means no job is recorded, and there is nothing to cancel.
        if (currentJob != null) {
            cancelJob(currentJob, null, 1, null);
        }
        guideStarted = true;
        // The coroutine uses this same visibility value in its final step, so a reset and a
        // natural finish leave the guide view alike.
        SubroomHelper.setVisibility(guideView, ImageLoader.seed ^ 0x21a);
        ViewGroup.LayoutParams params = ViewHelper.getLayoutParams(tvAd);
        ViewGroup.MarginLayoutParams marginParams;
        // Only MarginLayoutParams carry topMargin; with any other parameter type the margin is
        // left as it was.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = null;
        }
        if (marginParams != null) {
            // For a 120 px tall layout at density 2 this gives -120 - 6 = -126 px.
            marginParams.topMargin = -DialogLayoutHelper.getHeight(tvAd) - dpToPx(3.0F);
        }
        // The edited params are handed back through ShimmerHelper.setLayoutParams, because
        // changing the field alone does not make an Android view lay out again.
        ShimmerHelper.setLayoutParams(tvAd, marginParams);
    }

    /**
     * Logs whether the manager is active. It stops after a second log line if the ad view has no
     * ad, and does nothing more if the manager is active. Otherwise it shows both views, sets the
     * start margin and prompt text, cancels the old job and launches the animation.
     */
    public final void showGuide(ArcEdgeLayout tvAd, TrendingTwoLevelIrregularView twoLevelAdView, AppCompatImageView guideView,
            TextView textView) {
        checkParameter(tvAd,
                ShimmerHelper.decode(stringData(), 12, DialogHelper.seed ^ 0xfffffed2, 1205));
        checkParameter(twoLevelAdView, ShimmerHelper.decode(stringData(), 16, JumpingBeansStateHelper.seed ^ 0xfffffd06, 1092));
        checkParameter(guideView,
                SubroomHelper.decode(stringData(), 30, JumpingBeansTextHelper.seed ^ 0xe1, 2894));
        checkParameter(textView, JumpingBeansTextHelper.decode(stringData(), 38, DialogLayoutHelper.seed ^ 0xfffffe0e, 871));
        AdLogger logger = adLogger();
        // This value is only used for the log line; the branch below calls isActive again instead
        // of reusing it.
        boolean active = SubroomHelper.isActive(this);
        StringBuilder builder = new StringBuilder();
        DialogBuilderHelper.append(builder,
                ShimmerHelper.decode(stringData(), 47, ImageLoader.seed ^ 0x241, 2225));
        DialogHelper.appendBoolean(builder, active);
        logAd(logger, DeeplinkHelper.builderToString(builder), false, 2, null);
        // A missing ad leaves the job, flags and views untouched.
        if (!hasAd(twoLevelAdView)) {
            logAd(logger, TextStyleHelper.decode(stringData(), 130, DeeplinkHelper.seed ^ 0x234, 2846),
                    false, 2, null);
        } else if (!SubroomHelper.isActive(this)) {
            guideShown = true;
            SubroomHelper.setVisibility(guideView, View.VISIBLE);
            SubroomHelper.setVisibility(twoLevelAdView, View.VISIBLE);
            ViewGroup.LayoutParams params = ViewHelper.getLayoutParams(tvAd);
            ViewGroup.MarginLayoutParams marginParams;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                marginParams = (ViewGroup.MarginLayoutParams) params;
            } else {
                marginParams = null;
            }
            if (marginParams != null) {
                // The start offset is -(height - 52 dp). A 120 px layout at density 2 gets -(120 -
                // 104) = -16 px. Unlike resetGuide, setLayoutParams runs only when the params are
                // MarginLayoutParams.
                marginParams.topMargin = -(DialogLayoutHelper.getHeight(tvAd) - dpToPx(52.0F));
                ShimmerHelper.setLayoutParams(tvAd, marginParams);
            }
            // Passes 0.3 of the layout height divided by a value derived from SubroomHelper.seed.
            // A height of 200 px gives 60 before that division, and the double result is narrowed
            // to float.
            ImageLoader.applyOffset(tvAd,
                    (float) (DialogLayoutHelper.getHeight(tvAd) * 0.3 / (SubroomHelper.seed ^ 0x181)));
            // The prompt string is resolved against the text view's own context.
            DialogTextHelper.setText(textView,
                    ProviderHelper.formatText(ProxyBWork.getContext(textView), adRetryTextRes()));
            // Cancelled right before the new launch so that only one coroutine at a time edits
            // tvAd's margin.
            Job currentJob = ImageLoader.getJob(this);
            if (currentJob != null) {
                cancelJob(currentJob, null, 1, null);
            }
            // Moves the ad layout in two passes, then hides the guide again.
            @Metadata
            @DebugMetadata(c = "com.transsion.subroom.activity.TwoLevelAdGuideManager$isShowTwoLevelAdGuide$2", f = "TwoLevelAdGuideManager.kt", l = {101,
                    113, 125, 132}, m = "invokeSuspend")
            final class ShowGuideCoroutine extends SuspendLambda implements Function2 {
                // This table serves only the coroutine's decode calls: the exception text and the
                // two ConfigStore keys.
                private static final short[] STRING_DATA = {3307, 3305, 3300, 3300, 3240, 3324, 3303, 3240, 3247, 3322, 3309,
                        3323, 3325, 3301, 3309, 3247, 3240, 3306, 3309, 3310, 3303, 3322, 3309, 3240, 3247, 3297, 3302,
                        3326, 3303, 3299, 3309, 3247, 3240, 3327, 3297, 3324, 3296, 3240, 3307, 3303, 3322, 3303, 3325,
                        3324, 3297, 3302, 3309, 1665, 1703, 1712, 1723, 1713, 1724, 1723, 1714, 1665, 1698, 1722, 1689,
                        1712, 1699, 1712, 1721, 1692, 1703, 1703, 1712, 1714, 1696, 1721, 1716, 1703, 1670, 1718, 1712,
                        1723, 1712, 2382, 2408, 2431, 2420, 2430, 2419, 2420, 2429, 2382, 2413, 2421, 2390, 2431, 2412,
                        2431, 2422, 2387, 2408, 2408, 2431, 2429, 2415, 2422, 2427, 2408, 2377, 2425, 2431, 2420, 2431};
                // Holds the active loop's end bound across a suspension; I$1 holds its index.
                int I$0;
                int I$1;
                // L$0 to L$3 keep the manager, params, layout and, in the first pass only, the ad
                // view, so invokeSuspend can rebuild its locals when resuming in state 1 or 3.
                Object L$0;
                Object L$1;
                Object L$2;
                Object L$3;
                // Resume point: 0 is the start, 1 is inside the first pass's step delay, 2 follows
                // the interval wait, 3 is inside the second pass's step delay, and 4 follows the
                // duration wait.
                int label;
                // Captured at construction; create copies these into each new instance.
                final TwoLevelAdGuideManager this$0;
                final ViewGroup.MarginLayoutParams $layoutParams;
                final ArcEdgeLayout $tvAd;
                final AppCompatImageView $guideView;
                final TrendingTwoLevelIrregularView $twoLevelAdView;

                // The first super argument is the lambda arity that SuspendLambda expects; the
                // continuation is what resumes when the coroutine completes.
                public ShowGuideCoroutine(TwoLevelAdGuideManager manager, ViewGroup.MarginLayoutParams layoutParams,
                        ArcEdgeLayout adLayout, AppCompatImageView guideView, TrendingTwoLevelIrregularView adView,
                        Continuation<? super ShowGuideCoroutine> continuation) {
                    super(JumpingBeansTextHelper.seed ^ 0xeb, (Continuation) continuation);
                    this$0 = manager;
                    $layoutParams = layoutParams;
                    $tvAd = adLayout;
                    $guideView = guideView;
                    $twoLevelAdView = adView;
                }

                // delay returns this marker when it really suspends, and invokeSuspend compares
                // against it by identity. It is null when ShimmerHelper.stateCode() is zero or
                // more.
                public static Object coroutineSuspended() {
                    return ShimmerHelper.stateCode() < 0 ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : null;
                }

                // Returns the suspension marker if it suspends; otherwise the coroutine carries on
                // inline.
                public static Object delay(long millis, Object continuation) {
                    return ProxyBWork.stateCode() < 0 ? DelayKt.delay(millis, (Continuation) continuation) : null;
                }

                // Lets invoke build a fresh instance through create; it returns null when
                // JumpingBeansHelper.stateCode() is negative.
                public static Continuation createCoroutine(Object coroutine, Object value, Object continuation) {
                    return JumpingBeansHelper.stateCode() >= 0
                            ? ((ShowGuideCoroutine) coroutine).create(value, (Continuation) continuation) : null;
                }

                public static Unit unitValue() {
                    return DialogTextHelper.stateCode() >= 0 ? Unit.INSTANCE : null;
                }

                public static ConfigStore configInstance() {
                    return JumpingBeansTextHelper.stateCode() <= 0 ? ConfigStore.INSTANCE : null;
                }

                public static int getLoopIndex(Object coroutine) {
                    return TextHelper.stateCode() >= 0 ? ((ShowGuideCoroutine) coroutine).I$1 : 0;
                }

                public static Object getSavedParams(Object coroutine) {
                    return JumpingBeansTextHelper.stateCode() < 0 ? ((ShowGuideCoroutine) coroutine).L$1 : null;
                }

                // Reads a millisecond setting by key; invokeSuspend widens the int to long and
                // uses it as the wait between the two passes.
                public static int getIntervalMillis(Object config, Object key) {
                    return ProxyBWork.stateCode() < 0 ? ((ConfigStore) config).getIntervalMillis((String) key) : 0;
                }

                public static Object getSavedView(Object coroutine) {
                    return DialogBuilderHelper.stateCode() < 0 ? ((ShowGuideCoroutine) coroutine).L$3 : null;
                }

                public static Object invokeBridge(Object coroutine, Object scope, Object continuation) {
                    return DialogTextHelper.stateCode() >= 0
                            ? ((ShowGuideCoroutine) coroutine).invoke((CoroutineScope) scope, (Continuation) continuation) : null;
                }

                public static short[] stringData() {
                    return DeeplinkHelper.stateCode() > 0 ? STRING_DATA : null;
                }

                public static void throwOnFailure(Object result) {
                    if (ShimmerHelper.stateCode() < 0) {
                        ResultKt.throwOnFailure(result);
                    }
                }

                public static int getLabel(Object coroutine) {
                    return SubroomHelper.stateCode() > 0 ? ((ShowGuideCoroutine) coroutine).label : 0;
                }

                public static ArcEdgeLayout getTvAd(Object coroutine) {
                    return JumpingBeansHelper.stateCode() > 0 ? ((ShowGuideCoroutine) coroutine).$tvAd : null;
                }

                public static Object getSavedLayout(Object coroutine) {
                    return JumpingBeansHelper.stateCode() >= 0 ? ((ShowGuideCoroutine) coroutine).L$2 : null;
                }

                // Runs one step of the state machine and returns either the suspension marker or
                // Unit.
                public static Object invokeSuspendBridge(Object coroutine, Object result) {
                    return TextHelper.stateCode() >= 0 ? ((ShowGuideCoroutine) coroutine).invokeSuspend(result)
                            : null;
                }

                public static TrendingTwoLevelIrregularView getTwoLevelAdView(Object coroutine) {
                    return JumpingBeansStateHelper.stateCode() <= 0 ? ((ShowGuideCoroutine) coroutine).$twoLevelAdView : null;
                }

                public static ViewGroup.MarginLayoutParams getLayoutParams(Object coroutine) {
                    return JumpingBeansHelper.stateCode() > 0 ? ((ShowGuideCoroutine) coroutine).$layoutParams : null;
                }

                public static int getLoopEnd(Object coroutine) {
                    return DeeplinkHelper.stateCode() >= 0 ? ((ShowGuideCoroutine) coroutine).I$0 : 0;
                }

                public static TwoLevelAdGuideManager getManager(Object coroutine) {
                    return JumpingBeansHelper.stateCode() > 0 ? ((ShowGuideCoroutine) coroutine).this$0 : null;
                }

                public static Object getSavedManager(Object coroutine) {
                    return DialogBuilderHelper.stateCode() <= 0 ? ((ShowGuideCoroutine) coroutine).L$0 : null;
                }

                // Reads the duration setting used as the wait before the final reset, falling back
                // to 0 when JumpingBeansStateHelper.stateCode() is zero or more.
                public static int getDurationMillis(Object config, Object key) {
                    return JumpingBeansStateHelper.stateCode() < 0 ? ((ConfigStore) config).getDurationMillis((String) key) : 0;
                }

                public static AppCompatImageView getGuideView(Object coroutine) {
                    return TextStyleHelper.stateCode() >= 0 ? ((ShowGuideCoroutine) coroutine).$guideView : null;
                }

                public static int dpToPx(float dp) {
                    return TextStyleHelper.stateCode() >= 0 ? SizeUtils.dp2px(dp) : 0;
                }

                // Builds a new coroutine from this one's captured fields; the scope passed as
                // value is not kept.
                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new ShowGuideCoroutine(getManager(this),
                            getLayoutParams(this), getTvAd(this), getGuideView(this), getTwoLevelAdView(this),
                            (Continuation) continuation);
                }

                @Override
                public Object invoke(Object scope, Object continuation) {
                    return invokeBridge(this, (CoroutineScope) scope, (Continuation) continuation);
                }

                // Builds a fresh instance and runs its first step, with Unit as the initial
                // result.
                public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
                    return invokeSuspendBridge((ShowGuideCoroutine) createCoroutine(this, scope, continuation), unitValue());
                }

                // Each call runs from the saved label to the next suspension or to the end. The
                // labelled blocks let a resume enter partway: state 3 rejoins the second loop,
                // state 2 starts the second pass, and state 4 jumps to the final reset.
                @Override
                public final Object invokeSuspend(Object result) {
                    Object suspended = coroutineSuspended();
                    int state = getLabel(this);
                    hide: {
                        ArcEdgeLayout secondLayout;
                        TwoLevelAdGuideManager secondManager;
                        ViewGroup.MarginLayoutParams secondParams;
                        int secondIndex;
                        int secondEnd;
                        secondLoop: {
                            startSecond: {
                                TrendingTwoLevelIrregularView firstView;
                                ArcEdgeLayout firstLayout;
                                TwoLevelAdGuideManager firstManager;
                                ViewGroup.MarginLayoutParams firstParams;
                                int firstIndex;
                                int firstEnd;
                                if (state != 0) {
                                    if (state != 1) {
                                        if (state != 2) {
                                            if (state != 3) {
                                                if (state != 4) {
                                                    // Any label outside 0 to 4 means the instance was
                                                    // resumed in a state it never saved, so it fails at
                                                    // once.
                                                    throw new IllegalStateException(JumpingBeansHelper.decode(stringData(),
                                                            0, TextHelper.seed ^ 0xbc, 3208));
                                                }
                                                // throwOnFailure rethrows an exception delivered to
                                                // the resumed delay. After resetGuide cancels the
                                                // job, a CancellationException surfaces here or in
                                                // the other states, and the final reset below is
                                                // skipped.
                                                throwOnFailure(result);
                                                break hide;
                                            }
                                            int savedIndex = getLoopIndex(this);
                                            secondEnd = getLoopEnd(this);
                                            secondLayout = (ArcEdgeLayout) getSavedLayout(this);
                                            secondParams = (ViewGroup.MarginLayoutParams) getSavedParams(this);
                                            secondManager = (TwoLevelAdGuideManager) getSavedManager(this);
                                            throwOnFailure(result);
                                            // Completes the step that suspended: it applies the
                                            // params and advances the index by the same increment
                                            // the second loop uses.
                                            ShimmerHelper.setLayoutParams(secondLayout, secondParams);
                                            secondIndex = savedIndex + (DialogTextHelper.seed ^ 0xffffff28);
                                            break secondLoop;
                                        }
                                        throwOnFailure(result);
                                        break startSecond;
                                    }
                                    int savedIndex = getLoopIndex(this);
                                    firstEnd = getLoopEnd(this);
                                    firstView = (TrendingTwoLevelIrregularView) getSavedView(this);
                                    firstLayout = (ArcEdgeLayout) getSavedLayout(this);
                                    firstParams = (ViewGroup.MarginLayoutParams) getSavedParams(this);
                                    firstManager = (TwoLevelAdGuideManager) getSavedManager(this);
                                    throwOnFailure(result);
                                    // Completes the first-pass step that suspended, showing the ad
                                    // view again before the index advances.
                                    ShimmerHelper.setLayoutParams(firstLayout, firstParams);
                                    SubroomHelper.setVisibility(firstView, View.VISIBLE);
                                    firstIndex = savedIndex + (ProxyBWork.seed ^ 0xffffff63);
                                } else {
                                    throwOnFailure(result);
                                    firstManager = getManager(this);
                                    firstParams = getLayoutParams(this);
                                    firstLayout = getTvAd(this);
                                    firstView = getTwoLevelAdView(this);
                                    // Both passes count from 0 up to 40, and each step's margin
                                    // grows with dp(index).
                                    firstEnd = 40;
                                    firstIndex = 0;
                                }
                                for (; firstIndex < firstEnd; firstIndex += ProxyBWork.seed ^ 0xffffff63) {
                                    // shouldStop is checked before every step. Returning Unit ends
                                    // the coroutine without the final reset, so the margin stays
                                    // wherever the last step left it.
                                    if (DialogHelper.shouldStop(firstManager)) {
                                        return unitValue();
                                    }
                                    if (firstParams != null) {
                                        // For example, height 120 px at density 2 and index 10
                                        // give dp(62) = 124, so topMargin = -(120 - 124) = 4 px;
                                        // larger indices push the layout further down.
                                        firstParams.topMargin = -(DialogLayoutHelper.getHeight(firstLayout)
                                                - dpToPx(firstIndex + 52.0F));
                                    }
                                    // Locals are saved and label is set to 1 before delay, so a
                                    // suspension resumes at state 1 with the same values.
                                    L$0 = firstManager;
                                    L$1 = firstParams;
                                    L$2 = firstLayout;
                                    L$3 = firstView;
                                    I$0 = firstEnd;
                                    I$1 = firstIndex;
                                    label = 1;
                                    // When the marker comes back, control leaves here and the rest
                                    // of the step runs later in state 1.
                                    if (delay(0x178L ^ SubroomHelper.seed, this) == suspended) {
                                        return suspended;
                                    }
                                    // This runs only when delay finishes without suspending; on
                                    // the suspending path, state 1 performs the same two calls.
                                    ShimmerHelper.setLayoutParams(firstLayout, firstParams);
                                    SubroomHelper.setVisibility(firstView, View.VISIBLE);
                                }
                                if (DialogHelper.shouldStop(getManager(this))) {
                                    return unitValue();
                                }
                                // After the first pass, the margin snaps back to the 52 dp start
                                // offset before the interval wait.
                                ViewGroup.MarginLayoutParams currentParams = getLayoutParams(this);
                                if (currentParams != null) {
                                    currentParams.topMargin = -(DialogLayoutHelper.getHeight(getTvAd(this))
                                            - dpToPx(52.0F));
                                }
                                ShimmerHelper.setLayoutParams(getTvAd(this), getLayoutParams(this));
                                long delayMillis = getIntervalMillis(configInstance(),
                                        JumpingBeansTextHelper.decode(stringData(), 47, ProxyBWork.seed ^ 0xffffff7c,
                                        1749));
                                // References are dropped before the long wait so it does not hold
                                // them, and label 2 resumes straight into the second pass.
                                L$0 = null;
                                L$1 = null;
                                L$2 = null;
                                L$3 = null;
                                label = 2;
                                if (delay(delayMillis, this) == suspended) {
                                    return suspended;
                                }
                            }
                            // The second pass reloads from the captured fields and repeats the
                            // 0-to-40 sweep without touching the ad view.
                            secondManager = getManager(this);
                            secondParams = getLayoutParams(this);
                            secondLayout = getTvAd(this);
                            secondEnd = 40;
                            secondIndex = 0;
                        }
                        // The increment comes from DialogTextHelper.seed here, whereas the first
                        // pass uses ProxyBWork.seed.
                        for (; secondIndex < secondEnd; secondIndex += DialogTextHelper.seed ^ 0xffffff28) {
                            if (DialogHelper.shouldStop(secondManager)) {
                                return unitValue();
                            }
                            if (secondParams != null) {
                                secondParams.topMargin = -(DialogLayoutHelper.getHeight(secondLayout) - dpToPx(secondIndex + 52.0F));
                            }
                            L$0 = secondManager;
                            L$1 = secondParams;
                            L$2 = secondLayout;
                            I$0 = secondEnd;
                            I$1 = secondIndex;
                            label = 3;
                            // A suspension here resumes at state 3, which applies the params and
                            // steps the index.
                            if (delay(0xe3L ^ JumpingBeansTextHelper.seed, this) == suspended) {
                                return suspended;
                            }
                            ShimmerHelper.setLayoutParams(secondLayout, secondParams);
                        }
                        if (DialogHelper.shouldStop(getManager(this))) {
                            return unitValue();
                        }
                        // The duration read from ConfigStore is how long the guide stays before
                        // the reset; label 4 resumes directly at that reset.
                        long delayMillis = getDurationMillis(configInstance(),
                                DialogLayoutHelper.decode(stringData(), 77, ProxyBWork.seed ^ 0xffffff7c,
                                2330));
                        L$0 = null;
                        L$1 = null;
                        L$2 = null;
                        label = 4;
                        if (delay(delayMillis, this) == suspended) {
                            return suspended;
                        }
                    }
                    // Matches resetGuide: the same visibility value and a margin of -height - 3
                    // dp, for example -126 px for a 120 px layout at density 2.
                    SubroomHelper.setVisibility(getGuideView(this), ImageLoader.seed ^ 0x21a);
                    ViewGroup.MarginLayoutParams finalParams = getLayoutParams(this);
                    if (finalParams != null) {
                        finalParams.topMargin = -DialogLayoutHelper.getHeight(getTvAd(this)) - dpToPx(3.0F);
                    }
                    ShimmerHelper.setLayoutParams(getTvAd(this), getLayoutParams(this));
                    // Returning Unit completes the coroutine and its job.
                    suspended = unitValue();
                    return suspended;
                }
            }
            // The job is stored so a later resetGuide or showGuide can cancel it. The coroutine
            // edits the marginParams object fetched in this branch and hands it back through
            // setLayoutParams.
            job = launchJob(createScope(mainDispatcher()), null, null,
                    new ShowGuideCoroutine(this, marginParams, tvAd, guideView, twoLevelAdView, null),
                    ImageLoader.seed ^ 0x211, null);
        }
    }

    /**
     * Holds no state; the constructor taking the marker only delegates to the no-argument one.
     */
    @Metadata
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

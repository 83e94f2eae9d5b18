/*
 * Builds one page of a two-variant onboarding guide as a fragment. Companion.newInstance stores a
 * page position in the argument bundle, and onCreate reads it back into the position field. The
 * base fragment then drives getViewBinding to inflate the layout, initView to fill it and initData
 * to register a network listener. initView picks the image, indicator and texts from the page
 * position, sizes the image for short screens and hides the content layout when offline, while the
 * listener shows or hides that same layout as connectivity changes. Nearly every library call goes
 * through a static wrapper that acts only when some helper's state() value passes a sign test, and
 * otherwise returns null, false or 0, or does nothing.
 */
package com.transsion.subroom.activity;

import android.content.Intent;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.Raltarex.Topappx.Telegram.dialog.ThemeHelper;
import com.Raltarex.Topappx.Telegram.dialog.DisplayHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.transsion.baseui.dialog.DialogUtils;
import com.transsion.baseui.dialog.ViewHelper;
import com.transsion.baseui.fragment.BaseFragment;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.WidgetHelper;
import com.transsion.baseui.widget.jumpingbeans.AnimationHelper;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansUtils;
import com.transsion.baseui.widget.jumpingbeans.BeanAnimator;
import com.transsion.baseui.widget.shimmer.ShimmerHelper;
import com.transsion.baseui.widget.text.TextHelper;
import com.transsion.baseui.widget.text.TextStyleHelper;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.SubroomHelper;
import com.transsion.subroom.deeplink.DeepLinkHelper;
import com.transsion.subroom.provider.ProviderHelper;

import java.util.Map;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.tn.lib.util.networkinfo.NetworkInfo;
import com.tn.lib.util.networkinfo.NetworkListener;
import com.transsion.baselib.report.ReportManager;
import views.ViewUtils;
import util.DialogHelper;
import databinding.GuideFragmentBinding;

/**
 * Fragment for one guide page; its layout is held by the base class as a GuideFragmentBinding and
 * reached through getViewBinding.
 */
public final class GuideFragment extends BaseFragment {
    // Encoded string table
    private static final short[] encodedStrings = {1176, 1156, 1157, 1183, 1224, 1244, 912, 927, 917, 899, 926, 920, 917, 991, 898, 916, 901, 901, 920, 927, 918, 898, 991, 930, 948, 933, 933, 952, 959, 950, 930, 413, 399, 403, 414, 415, 1480, 1479, 1474, 1480, 1472, 1017, 1019, 1008, 993, 1016, 1009, 971, 1018, 1013, 1017, 1009, 2832, 2822, 2839, 2839, 2826, 2829, 2820, 1044, 1043, 1051, 1041, 1052, 1033, 1048, 1039, 2437, 2434, 2442, 2432, 2445, 2456, 2441, 2500, 2437, 2434, 2442, 2432, 2445, 2456, 2441, 2462, 2501, 2986, 2997, 3001, 2987, 1220, 1243, 1239, 1221, 1590, 1576, 1573, 1589, 1577, 1660, 1532, 1460, 1465, 1461, 1467, 1460, 1448, 1505, 323, 263, 262, 269, 272, 266, 279, 282, 350, 935, 917, 905, 900, 901, 934, 914, 897, 903, 909, 901, 910, 916, 1234, 1239, 1252, 1218, 1233, 1246, 1219, 1216, 1233, 1218, 1237, 1246, 1220, 2972, 2972, 3006, 2975, 3006, 2965, 2948, 2951, 2975, 2946, 2971, 275, 278, 293, 259, 272, 287, 258, 257, 272, 259, 276, 287, 261, 2126, 2140, 2112, 2125, 2124, 2166, 2138, 2141, 2124, 2137};
    /**
     * Shared factory instance, built through the constructor that takes the marker argument.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Page index copied from the arguments in onCreate; it is 0 when there are no arguments.
     */
    public int position;

    /**
     * Factory holder with its own small string table, used for the argument key in newInstance.
     */
    public static final class Companion {
        private static final short[] encodedStrings = {1532, 1518, 1522, 1535, 1534, 1476, 1512, 1519, 1534, 1515};

        public Companion() {
        }

        /**
         * Takes a DefaultConstructorMarker that is never read and just runs the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Wraps the position in a one-entry Bundle keyed by a string decoded from this holder's
         * table, then attaches it to a new fragment. The arguments must be set before the fragment
         * is created by the system, because onCreate reads them. If bundleOf or pairOf fail their
         * state checks they return null, and a null bundle is what gets passed to setArguments.
         */
        public final GuideFragment newInstance(int position) {
            Bundle bundle = bundleOf(new Pair[]{pairOf(ProxyBWork.decode(encodedStrings(), 0, ImageLoader.seed ^ 0x218, 1435), ProviderHelper.boxInt(position))});
            GuideFragment guideFragment = new GuideFragment();
            DisplayHelper.setArguments(guideFragment, bundle);
            return guideFragment;
        }

        /**
         * Returns the table only while DeepLinkHelper.state() is zero or more; otherwise null,
         * which the decode call then receives as its table.
         */
        public static short[] encodedStrings() {
            if (DeepLinkHelper.state() >= 0) {
                return encodedStrings;
            }
            return null;
        }

        /**
         * Builds the Bundle from an array of Kotlin pairs when TextHelper.state() is positive; the
         * Object parameter must really be a Pair array or the cast throws.
         */
        public static Bundle bundleOf(Object obj) {
            if (TextHelper.state() > 0) {
                return androidx.core.os.BundleKt.bundleOf((Pair[]) obj);
            }
            return null;
        }

        /**
         * Makes a Kotlin Pair only when ViewHelper.state() is zero or below.
         */
        public static Pair pairOf(Object obj, Object obj2) {
            if (ViewHelper.state() <= 0) {
                return TuplesKt.to(obj, obj2);
            }
            return null;
        }
    }

    /**
     * Click entry point that forwards the fragment and the clicked view to
     * DialogUtils.handleGuideClick.
     */
    public static void onGuideClick(GuideFragment guideFragment, View view) {
        DialogUtils.handleGuideClick(guideFragment, view);
    }

    /**
     * Checks the fragment is non-null, starts an activity from an Intent whose action string is
     * decoded from the table, then reports an event whose extra data is a one-entry map built from
     * two more decoded strings. The report is sent after startActivity, so if starting the
     * activity throws, no event is reported.
     */
    public static final void onGuideClick$lambda$1(GuideFragment guideFragment, View view) {
        requireNotNullParameter(guideFragment, DisplayHelper.decode(encodedStrings(), 0, DisplayHelper.seed ^ 0xfffffee1, 1260));
        DialogUtils.startActivity(guideFragment, new Intent(SubroomHelper.decode(encodedStrings(), 6, ViewHelper.seed ^ 0xfffffe1e, 1009)));
        reportEvent(reportManager(), BeanAnimator.decode(encodedStrings(), 31, ThemeHelper.seed ^ 0xffffff2c, 506), AnimationHelper.decode(encodedStrings(), 36, DeepLinkHelper.seed ^ 0x20c, 1451), singletonMapOf(pairOf(ViewHelper.decode(encodedStrings(), 41, ViewHelper.seed ^ 0xfffffe0c, 916), DeepLinkHelper.decode(encodedStrings(), 52, AnimationHelper.seed ^ 0x33b, 2915))));
    }

    /**
     * Hands the base class the inflated layout; the inflation itself happens in createBinding.
     */
    @Override
    public androidx.viewbinding.ViewBinding getViewBinding(LayoutInflater layoutInflater) {
        return createViewBinding(this, layoutInflater);
    }

    @Override
    public void initData(View view, Bundle bundle) {
        // The null check on the view runs only while ProxyBWork.state() is negative. The listener
        // is then registered through setNetworkListener, which calls setNetListener only when
        // ThemeHelper.state() is positive.
        requireNotNullParameter(view, JumpingBeansUtils.decode(encodedStrings(), 84, ThemeHelper.seed ^ 0xffffff2d, 3036));
        // Shows the content layout while the network is available
        setNetworkListener(this, new NetworkListener() {
            // String table used only for the two null-check names in onConnected(Network,
            // NetworkCapabilities).
            private static final short[] encodedStrings = {1950, 1941, 1924, 1927, 1951, 1922, 1947, 2716, 2711, 2694, 2693, 2717, 2688, 2713, 2737, 2707, 2690, 2707, 2704, 2715, 2718, 2715, 2694, 2715, 2711, 2689};
            // Holds the enclosing fragment, assigned in the instance initializer below.
            public final GuideFragment fragment;

            {
                this.fragment = GuideFragment.this;
            }

            public static short[] encodedStrings() {
                if (ViewHelper.state() <= 0) {
                    return encodedStrings;
                }
                return null;
            }

            // Runs the interface's default onConnected body from NetworkListener.DefaultImpls,
            // gated on TextStyleHelper.state() being zero or more.
            public static void notifyConnected(Object obj) {
                if (TextStyleHelper.state() >= 0) {
                    NetworkListener.DefaultImpls.onConnected((NetworkListener) obj);
                }
            }

            public static void requireNotNullValueOf(Object obj, Object obj2) {
                if (ThemeHelper.state() > 0) {
                    Intrinsics.checkNotNullParameter(obj, (String) obj2);
                }
            }

            public static void hideListenerView(Object obj) {
                if (ThemeHelper.state() > 0) {
                    ViewUtils.gone((View) obj);
                }
            }

            public static void showListenerView(Object obj) {
                if (ViewHelper.state() <= 0) {
                    ViewUtils.visible((View) obj);
                }
            }

            // Reads the binding the base fragment currently holds. This can be null, which the
            // callbacks check before touching any view.
            public static androidx.viewbinding.ViewBinding getViewBindingOf(Object obj) {
                if (SubroomHelper.state() > 0) {
                    return ((BaseFragment) obj).getMViewBinding();
                }
                return null;
            }

            // Picks the content layout out of the binding, but only while ProxyBWork.state() is
            // negative.
            public static LinearLayoutCompat getListenerContainer(Object obj) {
                if (ProxyBWork.state() < 0) {
                    return ((GuideFragmentBinding) obj).contentLayout;
                }
                return null;
            }

            // The no-argument variant changes no views itself and only defers to the interface
            // default.
            @Override
            public void onConnected() {
                notifyConnected(this);
            }

            // Both arguments are null-checked first. The outer fragment is reached through
            // SubroomHelper.getOuterFragment rather than the fragment field, and each lookup can
            // yield null, so every step is checked before the container is made visible.
            @Override
            public void onConnected(Network network, NetworkCapabilities networkCapabilities) {
                requireNotNullValueOf(network, BeanAnimator.decode(encodedStrings(), 0, DisplayHelper.seed ^ 0xfffffee0, 2032));
                requireNotNullValueOf(networkCapabilities, SubroomHelper.decode(encodedStrings(), 7, JumpingBeansUtils.seed ^ 0xfa, 2802));
                GuideFragmentBinding binding = (GuideFragmentBinding) getViewBindingOf(SubroomHelper.getOuterFragment(this));
                if (binding != null) {
                    LinearLayoutCompat container = getListenerContainer(binding);
                    if (container != null) {
                        showListenerView(container);
                    }
                }
            }

            // Mirror of the connected case, using the same binding and container lookup with the
            // same null checks. Here the container is made gone, so it takes no layout space.
            @Override
            public void onDisconnected() {
                GuideFragmentBinding binding = (GuideFragmentBinding) getViewBindingOf(SubroomHelper.getOuterFragment(this));
                if (binding != null) {
                    LinearLayoutCompat container = getListenerContainer(binding);
                    if (container != null) {
                        hideListenerView(container);
                    }
                }
            }
        });
    }

    /**
     * Fills the page once the view exists, starting by making the root view invisible, which keeps
     * its space. A screen shorter than 640 dp gets a 288 dp image. For example, 1200 px at density
     * 2.0 is 600 dp, below the limit, so the height becomes dp2px(288), which is 576 px at that
     * density. By contrast, 1280 px at 2.0 is exactly 640 dp and keeps the layout's own height.
     */
    @Override
    public void initView(View view, Bundle bundle) {
        requireNotNullParameter(view, ShimmerHelper.decode(encodedStrings(), 88, ProxyBWork.seed ^ 0xffffff66, 1202));
        hideView(view);
        GuideFragmentBinding binding = (GuideFragmentBinding) getViewBinding(this);
        if (binding != null) {
            DisplayMetrics displayMetrics = DeepLinkHelper.getDisplayMetrics(ShimmerHelper.getResources());
            if (DisplayHelper.heightPixels(displayMetrics) / ShimmerHelper.density(displayMetrics) < 640.0f) {
                ViewGroup.LayoutParams layoutParams = WidgetHelper.getLayoutParams(getImageView(binding));
                layoutParams.height = dpToPx(288.0f);
                ShimmerHelper.setLayoutParams(getImageView(binding), layoutParams);
            }
            // Builds a text of width, height and density joined by three decoded separators, then
            // passes it with a decoded title to showDefault along with false, 4 and null. For
            // example, a 1080 by 2400 screen at density 2.75 appends 1080, 2400 and 2.75 in that
            // order.
            DialogHelper.DialogBuilder dialogBuilder = dialogHelper();
            int width = ShimmerHelper.widthPixels(displayMetrics);
            int height = DisplayHelper.heightPixels(displayMetrics);
            float density = ShimmerHelper.density(displayMetrics);
            StringBuilder builder = new StringBuilder();
            DisplayHelper.appendString(builder, ProxyBWork.decode(encodedStrings(), 92, WidgetHelper.seed ^ 0x1cc, 1601));
            DisplayHelper.appendInt(builder, width);
            DisplayHelper.appendString(builder, TextHelper.decode(encodedStrings(), 98, DialogUtils.seed ^ 0xfffffede, 1500));
            DisplayHelper.appendInt(builder, height);
            DisplayHelper.appendString(builder, ProxyBWork.decode(encodedStrings(), 106, SubroomHelper.seed ^ 0x17b, 355));
            TextHelper.appendFloat(builder, density);
            bindDialogText(dialogBuilder, ViewHelper.decode(encodedStrings(), 115, ThemeHelper.seed ^ 0xffffff24, 992), DeepLinkHelper.builderToString(builder), false, 4, null);
            // The page position decides the variant. A match with the first type's index gets the
            // first image and texts and a hidden indicator; any other position gets the second
            // image and texts and a visible indicator.
            if (DialogUtils.getPosition(this) == AnimationHelper.typeIndex(DeepLinkHelper.firstType())) {
                ImageLoader.loadImage(getImageView(binding), ProviderHelper.firstImage());
                View indicatorView = getIndicatorView(binding);
                requireNotNullValue(indicatorView, TextStyleHelper.decode(encodedStrings(), 128, SubroomHelper.seed ^ 0x17f, 1200));
                goneView(indicatorView);
                ThemeHelper.setText(getTitleView(binding), ViewHelper.getString(this, BeanAnimator.firstTitleRes()));
                ThemeHelper.setText(getSubtitleView(binding), ViewHelper.getString(this, DeepLinkHelper.firstSubtitleRes()));
            } else {
                ImageLoader.loadImage(getImageView(binding), DisplayHelper.secondImage());
                View indicatorView = getIndicatorView(binding);
                requireNotNullValue(indicatorView, BeanAnimator.decode(encodedStrings(), 152, BeanAnimator.seed ^ 0xfffffd05, 369));
                showView(indicatorView);
                ThemeHelper.setText(getTitleView(binding), ViewHelper.getString(this, DialogUtils.secondTitleRes()));
                ThemeHelper.setText(getSubtitleView(binding), ViewHelper.getString(this, ShimmerHelper.secondSubtitleRes()));
            }
            // The button gets a GuideClickListener bound to this fragment.
            DisplayHelper.setClickListener(getButtonView(binding), new GuideClickListener(this));
            // Starting offline hides the content layout at once, and the listener registered in
            // initData makes it visible on a later connection. If isConnected fails its state
            // check it returns false, so the layout is hidden in that case too.
            if (!isConnected(networkInfo())) {
                LinearLayoutCompat layout = getContainerLayout(binding);
                requireNotNullValue(layout, ViewHelper.decode(encodedStrings(), 141, TextStyleHelper.seed ^ 0xfffffd76, 3056));
                goneView(layout);
            }
        }
    }

    /**
     * Nothing is loaded lazily; the page content is set in initView and initData.
     */
    @Override
    public void lazyLoadData() {
    }

    /**
     * Reads the position with 0 as the fallback value, and uses 0 directly when the fragment has
     * no arguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = TextHelper.getArguments(this);
        this.position = arguments != null ? ViewHelper.getInt(arguments, TextHelper.decode(encodedStrings(), 165, TextStyleHelper.seed ^ 0xfffffd77, 2089), 0) : 0;
    }

    /**
     * Inflates the layout from the given inflater, checking the inflater before inflation and the
     * binding after it.
     */
    public GuideFragmentBinding createBinding(LayoutInflater layoutInflater) {
        requireNotNullParameter(layoutInflater, ProxyBWork.decode(encodedStrings(), 59, ShimmerHelper.seed ^ 0xfffffe49, 1149));
        GuideFragmentBinding binding = inflateBinding(layoutInflater);
        requireNotNullValue(binding, ProxyBWork.decode(encodedStrings(), 67, ShimmerHelper.seed ^ 0xfffffe50, 2540));
        return binding;
    }

    /**
     * Gives the decode calls the outer table while DisplayHelper.state() is zero or below, and
     * null otherwise.
     */
    public static short[] encodedStrings() {
        if (DisplayHelper.state() <= 0) {
            return encodedStrings;
        }
        return null;
    }

    /**
     * Wraps one Pair in a single-entry map for the event report.
     */
    public static Map singletonMapOf(Object obj) {
        if (DisplayHelper.state() < 0) {
            return MapsKt.mapOf((Pair) obj);
        }
        return null;
    }

    /**
     * Sets the view invisible rather than gone, so it still occupies its space.
     */
    public static void hideView(Object obj) {
        if (BeanAnimator.state() <= 0) {
            ViewUtils.invisible((View) obj);
        }
    }

    /**
     * Converts dp to pixels with SizeUtils, and gives 0 if ThemeHelper.state() is negative.
     */
    public static int dpToPx(float dp) {
        if (ThemeHelper.state() >= 0) {
            return SizeUtils.dp2px(dp);
        }
        return 0;
    }

    public static DialogHelper.DialogBuilder dialogHelper() {
        if (WidgetHelper.state() < 0) {
            return DialogHelper.builder;
        }
        return null;
    }

    /**
     * Shared NetworkInfo singleton used for the initial connectivity check in initView.
     */
    public static NetworkInfo networkInfo() {
        if (TextHelper.state() >= 0) {
            return NetworkInfo.INSTANCE;
        }
        return null;
    }

    /**
     * Casts its arguments back to the fragment and the inflater, then inflates through
     * createBinding when ThemeHelper.state() is positive.
     */
    public static GuideFragmentBinding createViewBinding(Object obj, Object obj2) {
        if (ThemeHelper.state() > 0) {
            return ((GuideFragment) obj).createBinding((LayoutInflater) obj2);
        }
        return null;
    }

    /**
     * Registers the listener on the base fragment, only when ThemeHelper.state() is positive.
     */
    public static void setNetworkListener(Object obj, Object obj2) {
        if (ThemeHelper.state() > 0) {
            ((BaseFragment) obj).setNetListener((NetworkListener) obj2);
        }
    }

    public static ReportManager reportManager() {
        if (TextStyleHelper.state() > 0) {
            return ReportManager.INSTANCE;
        }
        return null;
    }

    public static View getIndicatorView(Object obj) {
        if (SubroomHelper.state() > 0) {
            return ((GuideFragmentBinding) obj).indicatorView;
        }
        return null;
    }

    public static LinearLayoutCompat getContainerLayout(Object obj) {
        if (BeanAnimator.state() < 0) {
            return ((GuideFragmentBinding) obj).contentLayout;
        }
        return null;
    }

    /**
     * Sends an event to the report manager. The four Object arguments must be a ReportManager, two
     * Strings and a Map, or the casts throw.
     */
    public static void reportEvent(Object obj, Object obj2, Object obj3, Object obj4) {
        if (ShimmerHelper.state() < 0) {
            ((ReportManager) obj).report((String) obj2, (String) obj3, (Map) obj4);
        }
    }

    public static Pair pairOf(Object obj, Object obj2) {
        if (ShimmerHelper.state() < 0) {
            return TuplesKt.to(obj, obj2);
        }
        return null;
    }

    public static AppCompatTextView getTitleView(Object obj) {
        if (ShimmerHelper.state() <= 0) {
            return ((GuideFragmentBinding) obj).titleView;
        }
        return null;
    }

    /**
     * Returns the base fragment's current binding, which callers cast to GuideFragmentBinding.
     */
    public static androidx.viewbinding.ViewBinding getViewBinding(Object obj) {
        if (BeanAnimator.state() <= 0) {
            return ((BaseFragment) obj).getMViewBinding();
        }
        return null;
    }

    /**
     * Asks NetworkInfo whether a connection is up, and returns false when BeanAnimator.state() is
     * positive.
     */
    public static boolean isConnected(Object obj) {
        if (BeanAnimator.state() <= 0) {
            return ((NetworkInfo) obj).isConnected();
        }
        return false;
    }

    /**
     * Kotlin null check for a value returned by a call; it throws with the decoded name when the
     * value is null.
     */
    public static void requireNotNullValue(Object obj, Object obj2) {
        if (ShimmerHelper.state() <= 0) {
            Intrinsics.checkNotNullExpressionValue(obj, (String) obj2);
        }
    }

    public static AppCompatTextView getSubtitleView(Object obj) {
        if (ImageLoader.state() > 0) {
            return ((GuideFragmentBinding) obj).subtitleView;
        }
        return null;
    }

    public static void showView(Object obj) {
        if (TextHelper.state() >= 0) {
            ViewUtils.visible((View) obj);
        }
    }

    /**
     * Kotlin null check for a parameter, run only while ProxyBWork.state() is negative.
     */
    public static void requireNotNullParameter(Object obj, Object obj2) {
        if (ProxyBWork.state() < 0) {
            Intrinsics.checkNotNullParameter(obj, (String) obj2);
        }
    }

    public static AppCompatTextView getButtonView(Object obj) {
        if (BeanAnimator.state() < 0) {
            return ((GuideFragmentBinding) obj).buttonView;
        }
        return null;
    }

    public static AppCompatImageView getImageView(Object obj) {
        if (DisplayHelper.state() < 0) {
            return ((GuideFragmentBinding) obj).imageView;
        }
        return null;
    }

    /**
     * Sets the view gone, so unlike hideView it gives up its layout space.
     */
    public static void goneView(Object obj) {
        if (ProxyBWork.state() < 0) {
            ViewUtils.gone((View) obj);
        }
    }

    public static GuideFragmentBinding inflateBinding(Object obj) {
        if (DisplayHelper.state() <= 0) {
            return GuideFragmentBinding.inflate((LayoutInflater) obj);
        }
        return null;
    }

    /**
     * Forwards the builder, two strings, a flag, an int and a trailing object unchanged to the
     * static DialogBuilder.showDefault.
     */
    public static void bindDialogText(Object obj, Object obj2, Object obj3, boolean z, int i, Object obj4) {
        if (ThemeHelper.state() > 0) {
            DialogHelper.DialogBuilder.showDefault((DialogHelper.DialogBuilder) obj, (String) obj2, (String) obj3, z, i, obj4);
        }
    }
}

/*
 * Checks HomeTabsDialog shown from a plain FragmentActivity. It covers the window width, the
 * two-column grid of non-null tabs from the homeTab argument, the click callback that closes the
 * dialog, the top view that depends on night mode, and that the dialog does not outlive a recreate
 * or a configuration change. show builds a fresh host each time and idles the main looper so the
 * dialog's transaction has run before any check.
 */
package com.transsion.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.transsion.home.R;
import com.transsion.home.bean.AppTab;
import com.transsion.home.bean.HomeTabItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsDialogTest {
    private final HomeTabItem movies = new HomeTabItem(1, "Movies");
    private final HomeTabItem music = new HomeTabItem(2, "Music");
    private ActivityController<FragmentActivity> host;

    /** utilcodex keeps the first Application it finds; each test has its own. */
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Shows the dialog from a plain activity, as the home screen does, with its homeTab argument. */
    private HomeTabsDialog show(AppTab appTab) {
        // Each call makes a new host, and host always refers to the latest one. The dialog's show
        // is committed asynchronously, hence the idle before returning.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeTabsDialog dialog = new HomeTabsDialog();
        if (appTab != null) {
            Bundle args = new Bundle();
            args.putParcelable("homeTab", appTab);
            dialog.setArguments(args);
        }
        dialog.show(host.get().getSupportFragmentManager(), "tabs");
        idle();
        return dialog;
    }

    /**
     * Runs the main looper's pending tasks, such as fragment transactions and work posted by
     * clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNonNullTabsInTwoColumnsAndHandsOnTheTappedTab() {
        // The null entry is skipped, leaving Movies and Music as two items.
        HomeTabsDialog dialog = show(new AppTab(Arrays.asList(movies, null, music)));
        List<HomeTabItem> clicked = new ArrayList<>();
        dialog.setItemClickListener(item -> {
            clicked.add(item);
            return Unit.INSTANCE;
        });
        int screenWidth = host.get().getResources().getDisplayMetrics().widthPixels;
        // The window is 77% of the screen width, truncated to an int; for example, a 1080 px
        // screen gives 831.
        assertEquals((int) (screenWidth * 0.77), dialog.requireDialog().getWindow().getAttributes().width);

        RecyclerView rvTabs = dialog.requireView().findViewById(R.id.rvTabs);
        assertEquals(2, ((GridLayoutManager) rvTabs.getLayoutManager()).getSpanCount());
        assertEquals(2, rvTabs.getAdapter().getItemCount());
        View first = rvTabs.findViewHolderForAdapterPosition(0).itemView;
        View second = rvTabs.findViewHolderForAdapterPosition(1).itemView;
        // Equal tops, with the second item starting past the first one's right edge, place the two
        // items side by side in one row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getRight());

        // Tapping Music hands it to the listener, and after idling the dialog has been dismissed.
        second.performClick();
        idle();
        assertEquals(Collections.singletonList(music), clicked);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void withNoArgumentOrNoTabsTheListStaysEmpty() {
        // With no argument or an empty tab list no adapter is set, so getAdapter returns null.
        HomeTabsDialog noArgument = show(null);
        assertNull(((RecyclerView) noArgument.requireView().findViewById(R.id.rvTabs)).getAdapter());
        HomeTabsDialog noTabs = show(new AppTab(Collections.emptyList()));
        assertNull(((RecyclerView) noTabs.requireView().findViewById(R.id.rvTabs)).getAdapter());
    }

    @Test
    public void lightModeGivesTopViewTheStatusBarHeight() {
        // In light mode topView is visible and takes the status bar height; the height must be
        // above 0 for the equality check to mean anything.
        HomeTabsDialog dialog = show(null);
        View topView = dialog.requireView().findViewById(R.id.topView);
        assertEquals(View.VISIBLE, topView.getVisibility());
        assertTrue(topView.getLayoutParams().height > 0);
        assertEquals(ImmersionBar.getStatusBarHeight(dialog), topView.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModeHidesTopView() {
        // The night qualifier runs this test with dark-mode resources.
        HomeTabsDialog dialog = show(null);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.topView).getVisibility());
    }

    @Test
    public void recreatedDialogClosesItself() {
        show(new AppTab(Collections.singletonList(movies)));
        // After recreate, no dialog tagged tabs remains in the new activity's fragment manager.
        host.recreate();
        idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("tabs"));

        HomeTabsDialog dialog = show(new AppTab(Collections.singletonList(movies)));
        // A copy of the current configuration, with nothing changed, still closes the dialog.
        host.get().onConfigurationChanged(new Configuration(host.get().getResources().getConfiguration()));
        idle();
        assertFalse(dialog.isAdded());
    }
}

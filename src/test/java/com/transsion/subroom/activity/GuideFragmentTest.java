/*
 * Robolectric tests of the guide page that SplashActivity places in R.id.splash_root. Each test
 * starts the activity through launch, which keeps the controller for tearDown to destroy. It then
 * reads the launcher's page with shown, or commits further pages with add. Checks read views by id
 * from the page's root. The network tests call the page's registered ConnectivityManager callback
 * by hand and idle the main looper before each check.
 */
package com.transsion.subroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SizeUtils;
import com.transsion.subroom.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

/** The guide page the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {
    private static final int FIRST_COLOR = 0xFF3F7FBF;
    private static final int SECOND_COLOR = 0xFF3FA34D;

    /**
     * Set by launch and destroyed in tearDown, so every test must call launch, or tearDown fails
     * on a null controller.
     */
    private ActivityController<SplashActivity> controller;

    private SplashActivity launch() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs work the setup left queued on the main looper before any test reads the page.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The network state helper is one per process: each test's pages leave it with their views. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * commitNow builds the fragment's view before returning, so the caller can read it at once.
     */
    private static GuideFragment add(SplashActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(R.id.splash_root, fragment).commitNow();
        return (GuideFragment) fragment;
    }

    private static GuideFragment shown(SplashActivity activity) {
        return (GuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.splash_root);
    }

    /**
     * Samples only pixel (0, 0); a drawable that is not a BitmapDrawable fails the test with
     * ClassCastException.
     */
    private static int imageColor(GuideFragment fragment) {
        ImageView image = fragment.requireView().findViewById(R.id.image_view);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int visibility(GuideFragment fragment, int id) {
        return fragment.requireView().findViewById(id).getVisibility();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The launcher's first page on a screen under 640 dp high. */
    @Test
    @Config(qualifiers = "w360dp-h600dp")
    public void launcherShowsFirstPageWithShrunkImage() {
        GuideFragment fragment = shown(launch());
        assertEquals(0, fragment.position);
        assertEquals(FIRST_COLOR, imageColor(fragment));
        assertEquals(View.GONE, visibility(fragment, R.id.indicator_view));
        // 288 dp is 0.8 of the 360 dp the image keeps on the 640 dp screen in the next test.
        assertEquals(SizeUtils.dp2px(288f), fragment.requireView().findViewById(R.id.image_view).getLayoutParams().height);
        assertEquals(View.INVISIBLE, fragment.requireView().getVisibility());
    }

    /** Other positions get the second set; no arguments means page 0; 640 dp keeps the height. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void otherPositionsGetSecondSetAndMissingArgumentsFallBackToFirst() {
        SplashActivity activity = launch();
        GuideFragment second = add(activity, GuideFragment.companion.newInstance(1));
        assertEquals(1, second.position);
        assertEquals(SECOND_COLOR, imageColor(second));
        assertEquals(View.VISIBLE, visibility(second, R.id.indicator_view));
        assertEquals(SizeUtils.dp2px(360f), second.requireView().findViewById(R.id.image_view).getLayoutParams().height);

        // A page made with the plain constructor carries no arguments, and must still fall back to
        // position 0 and the first image.
        GuideFragment bare = add(activity, new GuideFragment());
        assertEquals(0, bare.position);
        assertEquals(FIRST_COLOR, imageColor(bare));
    }

    /** Built offline the content is gone, then it follows the network callbacks. */
    @Test
    public void contentFollowsNetwork() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        GuideFragment fragment = shown(launch());
        assertEquals(View.GONE, visibility(fragment, R.id.content_layout));

        // Copied so it can be indexed; exactly one entry means the page registered a single
        // callback.
        List<ConnectivityManager.NetworkCallback> callbacks = List.copyOf(shadowOf(connectivity()).getNetworkCallbacks());
        assertEquals(1, callbacks.size());
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        callbacks.get(0).onCapabilitiesChanged(network, capabilities);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(fragment, R.id.content_layout));

        // The shadow still has no active network, so nothing is connected after this loss; compare
        // the online test, where a loss keeps the content.
        callbacks.get(0).onLost(network);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(fragment, R.id.content_layout));
    }

    /** Built online the content shows; losing one network while still connected keeps it. */
    @Test
    public void onlineContentStaysWhileStillConnected() {
        // No network is set, so the shadow's default active network applies and the page starts
        // online.
        GuideFragment fragment = shown(launch());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.content_layout));
        List<ConnectivityManager.NetworkCallback> callbacks = List.copyOf(shadowOf(connectivity()).getNetworkCallbacks());
        assertEquals(1, callbacks.size());
        // Network 2 was never announced through the callback, and the shadow's active network
        // stays, so the content is expected to stay.
        callbacks.get(0).onLost(ShadowNetwork.newInstance(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(fragment, R.id.content_layout));
    }

    /** Listeners end with the view: no callback stays registered. */
    @Test
    public void destroyingThePageUnregistersTheCallback() {
        SplashActivity activity = launch();
        // Removing the page destroys its view, which must unregister the page's callback for the
        // count to drop to 0.
        activity.getSupportFragmentManager().beginTransaction().remove(shown(activity)).commitNow();
        assertEquals(0, shadowOf(connectivity()).getNetworkCallbacks().size());
    }

    /** The button starts the named activity, then reports the event with one entry. */
    @Test
    public void buttonStartsActivityAndReports() {
        SplashActivity activity = launch();
        // Drops the log lines written during launch, so only the click's report is counted.
        ShadowLog.clear();
        shown(activity).requireView().findViewById(R.id.button_view).performClick();
        // Takes the next intent the activity started; null would mean the click started nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertNull(started.getAction());
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("ReportManager");
        assertEquals(1, reports.size());
        // The whole log line is compared: two null values and a one-entry map whose key and value
        // are both null.
        assertEquals("null null {null=null}", reports.get(0).msg);
    }
}

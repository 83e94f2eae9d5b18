package com.mivivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppComponentFactory;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;


import com.mivivio.server.LocalServer;
import com.mivivio.utils.ActivityLifecycleManager;
import com.mivivio.utils.ActivityLifecycleManagerCallbacks;
import com.mivivio.utils.AppUtil;
import com.mivivio.utils.ResMgr;
import com.tn.lib.thread.ThreadSingleExecutor;
import com.tn.lib.util.ActivityStackManager;
import com.transsion.subroom.activity.SplashActivity;

import android.support.v4.os.ResultReceiverService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's start, lifecycle tracking, activity stack, single thread, result service. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        drain(); // requests still queued by earlier tests' screens go before this test's server starts
        server = new LocalServer(app.getString(R.string.server_base_url));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<?> callbacksOf(Application application) {
        return ReflectionHelpers.getField(application, "mActivityLifecycleCallbacks");
    }

    /** Waits until the one app thread has run everything queued so far, then runs the main looper. */
    static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        ThreadSingleExecutor.companion.getInstance().execute(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainProcessStartRunsEveryInit() {
        assertTrue(app instanceof MiviVioAppShell);
        assertFalse(app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean("show_dialog", true));
        List<?> callbacks = callbacksOf(app);
        assertTrue(callbacks.contains(ActivityStackManager.companion.getInstance()));
        assertTrue(callbacks.stream().anyMatch(c -> c instanceof ActivityLifecycleManagerCallbacks));
        assertSame(app, ResMgr.INSTANCE.getContext());
        assertSame(app, AppUtil.INSTANCE.getApp());
    }

    @Test
    public void resultProcessConsumesFlagAndReturnsBeforeInit() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                "com.mivivio:result", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        ShadowApplication.setProcessName("com.mivivio:result");
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putBoolean("show_dialog", true).commit();

        MiviVioAppShell remote = new MiviVioAppShell();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, remote, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        remote.onCreate();

        assertFalse(app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean("show_dialog", true));
        assertTrue(callbacksOf(remote).isEmpty());
    }

    /** Made by the framework's component factory: reads the app's base context while being created. */
    public static class ProbeActivity extends android.app.Activity {
        static Context seen;

        public ProbeActivity() {
            seen = RuntimeEnvironment.getApplication().getBaseContext();
        }
    }

    @Test
    public void baseContextUnwrapsOnlyWhileSystemCreatesComponent() throws Exception {
        Context base = ((ContextWrapper) app).getBaseContext();
        Context innermost = base;
        while (innermost instanceof ContextWrapper) {
            innermost = ((ContextWrapper) innermost).getBaseContext();
        }
        new AppComponentFactory().instantiateActivity(getClass().getClassLoader(), ProbeActivity.class.getName(), new Intent());
        assertSame(innermost, ProbeActivity.seen);
        assertSame(ReflectionHelpers.getField(app, "mBase"), base);
    }

    @Test
    public void lifecycleTracksLaunchNoticeStopAndDestroy() throws Exception {
        server.setNotice("{\"title\":\"Notice\",\"content\":\"Hello\"}");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        drain();
        List<String> got = server.received();
        assertTrue(got.toString(), got.get(0).startsWith("POST /trace/active"));
        assertTrue(got.get(0).contains("\"activity\":\"SplashActivity\""));
        assertTrue(got.contains("GET /trace/notice"));
        assertNotNull(ActivityLifecycleManager.INSTANCE.getCustomDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.pause().stop();
        assertEquals("SplashActivity", ActivityLifecycleManager.INSTANCE.getLastActivity());
        controller.destroy();
        assertNull(ActivityLifecycleManager.INSTANCE.getCustomDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNoticeShowsNoDialog() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        drain();
        assertNull(ActivityLifecycleManager.INSTANCE.getCustomDialog());
        controller.destroy();
    }

    @Test
    public void stackAnswersPreviousActivity() {
        ActivityStackManager stack = ActivityStackManager.companion.getInstance();
        stack.activityStack.clear();
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals("", stack.getPreviousActivityName());
        ActivityController<ProbeActivity> second = Robolectric.buildActivity(ProbeActivity.class).create();
        assertEquals("SplashActivity", stack.getPreviousActivityName());
        first.destroy();
        assertEquals("", stack.getPreviousActivityName());
        assertEquals(1, stack.activityStack.size());
        second.destroy();
    }

    @Test
    public void singleExecutorRunsTasksInOrderOnItsThread() throws Exception {
        StringBuffer order = new StringBuffer();
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            int n = i;
            ThreadSingleExecutor.companion.getInstance().execute(() -> {
                order.append(n).append(Thread.currentThread().getName()).append(';');
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("0oneroom_single;1oneroom_single;2oneroom_single;", order.toString());
    }

    @Test
    public void resultServiceRunsInItsProcessAndLogsPid() throws Exception {
        String process = app.getPackageManager().getServiceInfo(
                new android.content.ComponentName(app, ResultReceiverService.class), 0).processName;
        assertEquals("com.mivivio:result", process);
        ResultReceiverService service = Robolectric.buildService(ResultReceiverService.class).create().get();
        assertTrue(ShadowLog.getLogsForTag("H5_LiteService").stream()
                .anyMatch(l -> l.msg.endsWith(String.valueOf(android.os.Process.myPid()))));
        IBinder binder = service.onBind(new Intent());
        assertNull(binder);
    }
}

/*
 * Drives one cold start of the app inside Robolectric and writes a plain-text account of it to
 * standard output. start() prepares storage and then runs the launcher. It gives background and
 * main-thread work a bounded time to settle, then follows at most one activity the launcher
 * started and one the route started. Each screen is printed through print, which walks the view
 * tree with printViews and then lists fragments. The LocalServer lives for the whole run and is
 * stopped in the finally block whatever fails.
 */
package com.mivivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivivio.server.LocalServer;
import com.tn.lib.thread.ThreadSingleExecutor;
import com.transsion.subroom.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The app's start under Robolectric (README): boots the app with the stand-in server, opens the
 * launcher and prints what it did. -Dstart.files=DIR copies DIR into the app's files dir first;
 * -Dstart.notice=JSON gives the server a notice; -Dstart.route=PATH_OR_URI then opens that route
 * from the launcher through ARouter.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Robolectric creates the application class named in the manifest, so the printed class
        // shows which Application actually ran.
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("app started: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        String files = System.getProperty("start.files");
        if (files != null && !files.isEmpty()) {
            Path from = new File(files).toPath().toAbsolutePath();
            Path to = app.getFilesDir().toPath();
            // Files.walk yields from itself first and each directory before its contents, so
            // createDirectories always runs before a file inside it is copied. For from itself the
            // relative path is empty and target is the files dir.
            try (Stream<Path> walk = Files.walk(from)) {
                for (Path p : (Iterable<Path>) walk::iterator) {
                    // The relative part goes through toString so it is rebuilt as a path of the
                    // target's file system rather than joined as a Path that may belong to another
                    // provider.
                    Path target = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        // REPLACE_EXISTING lets a second run overwrite files copied by an earlier
                        // one instead of failing with FileAlreadyExistsException.
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            System.out.println("device storage: copied " + from + " to " + to);
        }
        LocalServer server = new LocalServer(app.getString(R.string.server_base_url));
        // start.notice is passed on exactly as read, so it is null when the property is unset.
        server.setNotice(System.getProperty("start.notice"));
        // The finally block stops the server even when building an activity or following a route
        // throws.
        try {
            Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Each round waits up to 10 s for a task queued on the ThreadSingleExecutor instance
            // to run, then advances the main looper by 500 ms so anything posted back runs. The
            // result of await is ignored, so a timeout just moves on. Three rounds give work that
            // passes between the executor and the main thread more than one chance to finish
            // before the launcher is printed.
            for (int i = 0; i < 3; i++) {
                CountDownLatch latch = new CountDownLatch(1);
                ThreadSingleExecutor.companion.getInstance().execute(latch::countDown);
                latch.await(10, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }
            print(launcher);
            // getNextStartedActivity removes the intent it returns, so the check after the route
            // below sees only activities started after this point.
            android.content.Intent started = shadowOf(launcher).getNextStartedActivity();
            if (started != null) {
                System.out.println("launcher started: " + started.getComponent().getClassName() + " " + started.getExtras());
                // Robolectric records startActivity calls but does not create the target, so the
                // class named in the intent is built here with that same intent, which keeps its
                // extras; the 1500 ms that follow let the new screen's delayed work run before it
                // is printed.
                Activity opened = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
                print(opened);
            }
            String route = System.getProperty("start.route");
            if (route != null && !route.isEmpty()) {
                // Passing the launcher as context makes the route's start land in the launcher's
                // shadow, which is where the next line looks; parsing as a Uri lets a bare path
                // and a full URI go through the same build call.
                ARouter.getInstance().build(Uri.parse(route)).navigation(launcher);
                android.content.Intent routed = shadowOf(launcher).getNextStartedActivity();
                System.out.println("route " + route + " started: " + (routed == null ? "nothing" : routed.getComponent().getClassName() + " " + routed.getExtras()));
                if (routed != null) {
                    print(Robolectric.buildActivity(Class.forName(routed.getComponent().getClassName()).asSubclass(Activity.class), routed).setup().get());
                }
            }
            // getLatestDialog is the last dialog created anywhere during the run, so it may belong
            // to any printed screen; isShowing skips one already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog shown:");
                printViews(dialog.getWindow().getDecorView(), "  ");
            }
            System.out.println("stand-in server received: " + server.received());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the visible views of the activity's window, then one line per fragment the support
     * manager holds: no suffix when the fragment has no view, (shown) when its root is VISIBLE,
     * otherwise (root not visible).
     */
    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "  ");
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                View root = f.getView();
                System.out.println("  fragment " + f.getClass().getName() + (root == null ? "" : root.getVisibility() == View.VISIBLE ? " (shown)" : " (root not visible)"));
            }
        }
    }

    /**
     * Depth-first walk that drops a whole subtree as soon as a view is not VISIBLE; the indent is
     * passed on unchanged, so the output is a flat list. A TextView with text prints its class, id
     * entry name and text, for example TextView title: "Hi". Other leaf views print only when they
     * have an id not beginning with action_, and ViewGroups never print themselves.
     */
    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (!id.isEmpty() && !id.startsWith("action_") && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

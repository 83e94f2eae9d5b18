/*
 * Tracks the application's live activities in creation order by listening to its activity
 * lifecycle, so callers can ask for the class name of the activity just below the newest one.
 * register must be called with the Application first. After that, onActivityCreated pushes each
 * new activity and onActivityDestroyed takes it out again, while the other callbacks only check
 * their arguments. The one instance comes from Companion.getInstance through a lazy holder.
 */
package com.tn.lib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    public static final Companion companion = new Companion(null);
    /**
     * NONE mode does no locking, so only one instance is guaranteed when the first getInstance
     * call is not raced by another thread.
     */
    public static final Lazy<ActivityStackManager> lazyInstance = LazyKt.lazy(
            LazyThreadSafetyMode.NONE, new Function0<ActivityStackManager>() {
                @Override
                public final ActivityStackManager invoke() {
                    return new ActivityStackManager();
                }
            });
    /**
     * Bottom is the oldest live activity and top the newest; entries may be removed from any
     * position when an activity is destroyed.
     */
    public Stack<Activity> activityStack = new Stack<>();

    public static final Lazy<ActivityStackManager> getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ActivityStackManager getInstance() {
            return ActivityStackManager.getLazyInstance().getValue();
        }
    }

    public final String getPreviousActivityName() {
        Stack<Activity> stack = this.activityStack;
        String str = null;
        if (stack != null) {
            // Needs at least two entries: with [A, B, C] the size is 3, so index 1 gives B's
            // simple name; zero or one entry gives an empty string.
            str = (stack.size() <= 1) ? "" : stack.get(stack.size() - 2).getClass().getSimpleName();
        }
        return str == null ? "" : str;
    }

    /**
     * Must run before activities are created, since only lifecycle events after registration reach
     * this listener.
     */
    public final void register(Application application) {
        Intrinsics.checkNotNullParameter(application, "app");
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Stack<Activity> stack = this.activityStack;
        if (stack != null) {
            stack.add(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Stack<Activity> stack = this.activityStack;
        if (stack != null) {
            // Removes the first matching entry; an activity that was never recorded leaves the
            // stack unchanged.
            stack.remove(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}

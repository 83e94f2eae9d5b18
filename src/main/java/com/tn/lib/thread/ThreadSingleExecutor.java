/*
 * Runs submitted tasks one after another on one shared background thread. Callers get the single
 * instance through Companion.getInstance, which reads the lazy holder, and then pass work to
 * execute, which queues it on the executor.
 */
package com.tn.lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadSingleExecutor {
    public static final Companion companion = new Companion(null);
    /**
     * SYNCHRONIZED mode locks the first read, so concurrent first calls still build exactly one
     * instance and one worker thread.
     */
    public static final Lazy<ThreadSingleExecutor> lazyInstance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, new Function0<ThreadSingleExecutor>() {
                @Override
                public final ThreadSingleExecutor invoke() {
                    return new ThreadSingleExecutor();
                }
            });
    public ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("oneroom_single"));

    public static final Lazy<ThreadSingleExecutor> getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ThreadSingleExecutor getInstance() {
            return ThreadSingleExecutor.getLazyInstance().getValue();
        }
    }

    public final void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // The returned Future is dropped, so an exception from the runnable is kept in it and
            // not thrown here; tasks start in submission order.
            executorService.submit(runnable);
        }
    }
}

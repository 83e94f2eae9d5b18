package com.tn.lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kktlin.Lazy;
import kktlin.LazyKt;
import kktlin.LazyThreadSafetyMode;
import kktlin.Metadata;
import kktlin.jvm.functions.Function0;
import kktlin.jvm.internal.DefaultConstructorMarker;
import kktlin.jvm.internal.Intrinsics;

@Metadata
public final class ThreadSingleExecutor {
    public static final Companion companion = new Companion(null);
    public static final Lazy<ThreadSingleExecutor> lazyInstance = LazyKt.a(
            LazyThreadSafetyMode.SYNCHRONIZED, new Function0<ThreadSingleExecutor>() {
                @Override
                public final ThreadSingleExecutor invoke() {
                    return new ThreadSingleExecutor();
                }
            });
    /**
     * One worker thread runs submitted tasks one at a time, in submission order, so tasks never
     * overlap.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("oneroom_single"));

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    @Metadata
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ThreadSingleExecutor getInstance() {
            return (ThreadSingleExecutor) ThreadSingleExecutor.getLazyInstance().getValue();
        }
    }

    public final void execute(Runnable runnable) {
        Intrinsics.g(runnable, "runnable");
        ExecutorService executorService = this.executor;
        // executor is public and mutable; when it is null the runnable is dropped without any
        // error.
        if (executorService != null) {
            // The returned Future is discarded, so an exception thrown by the runnable is captured
            // there and never reported.
            executorService.submit(runnable);
        }
    }
}

/*
 * Names threads from one counter, e.g. the name "io" gives "io", "io-1", "io-2".
 */
package com.tn.lib.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Gives each thread it makes the given name, numbered after the first. */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement hands out each index once, even when threads are made concurrently.
        int n = count.getAndIncrement();
        return new Thread(runnable, n == 0 ? name : name + "-" + n);
    }
}

/*
 * Runs work on one of two shared daemon pools: an unbounded cached pool, or a fixed pool of five
 * threads. Each instance chooses its pool when it is constructed. execute() submits the instance
 * itself, wrapped in DebugRunnable when Logger.debug() is true, and run() calls the stored task if
 * one exists.
 */
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPlus implements Runnable {
    /**
     * The pools are static, so every instance shares their threads, and because the threads are
     * daemons they do not keep the process alive.
     */
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));

    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(5, new NamedThreadFactory("ThreadPlus-fixed", true));

    private final boolean useFixedPool;

    protected static final AtomicInteger threadCounter = new AtomicInteger();

    private Runnable task;

    public ThreadPlus() {
        this(false);
    }

    public ThreadPlus(Runnable r, String name, boolean useFixedPool) {
        task = r;
        this.useFixedPool = useFixedPool;
    }

    public ThreadPlus(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    public void execute() {
        Runnable r = this;
        // In debug mode the task is wrapped before it is submitted
        if (Logger.debug()) {
            r = new DebugRunnable(this);
        }
        (useFixedPool ? fixedPool : cachedPool).submit(r);
    }

    @Override
    public void run() {
        Runnable r = task;
        // The constructors without a Runnable leave task null, so run() does nothing unless a
        // subclass overrides it.
        if (r != null) {
            r.run();
        }
    }
}

/*
 * Creates threads named prefix-N, where N counts from 1 for each factory instance. The constructor
 * flag sets whether the threads are daemons, and non-daemon threads are also reset to normal
 * priority.
 */
package com.bytedance.common.utility.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger counter = new AtomicInteger();

    private boolean daemon;
    private String  prefix;

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet names the first thread "-1" and keeps numbers unique when threads are
        // created concurrently.
        Thread thread = new Thread(runnable, prefix + "-" + counter.incrementAndGet());

        // Without the flag, threads are forced to be non-daemon with normal priority
        if (!daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        } else {
            // This branch keeps whatever priority the new thread inherited from the thread that
            // created it.
            thread.setDaemon(true);
        }
        return thread;
    }
}

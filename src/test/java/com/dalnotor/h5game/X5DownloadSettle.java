package com.dalnotor.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.smtt.sdk.TbsDownloader;

import org.junit.rules.ExternalResource;

/**
 * Used by every Robolectric test class that surefire runs. X5's download thread is started once per JVM and lives on
 * from test to test; a preference commit that it queues as a test ends would be dropped by
 * Robolectric's reset (ShadowQueuedWork), so the commit, and the X5 config lock it holds, would wait
 * for ever and the next test's App.onCreate with them. After each test, before that reset, this lets
 * the thread handle what it was given and the pending preference writes finish.
 */
public final class X5DownloadSettle extends ExternalResource {
    @Override
    protected void after() {
        HandlerThread thread = TbsDownloader.getsTbsHandlerThread();
        // There is nothing to drain when X5 has not made the thread, or when getLooper gives null
        // because the thread is not alive.
        Looper looper = thread == null ? null : thread.getLooper();
        if (looper != null) {
            shadowOf(looper).idle();
        }
        // Waits only after the idle, so commits the thread queued while idling are included, and
        // before Robolectric's reset would drop them.
        QueuedWork.waitToFinish();
    }
}

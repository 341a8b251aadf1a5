/*
 * Turns an activity's create, resume and pause into AppLog events named session_create,
 * session_resume and session_pause, each carrying the activity's class name as "page", e.g.
 * "session_create {page=com.cybefen.rxhj.WebActivity}".
 */
package com.cybefen.rxhj.util;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;

import java.util.Collections;

/**
 * Reports the web screen's session to the event-report SDK, once ChannelUtil has set it up.
 */
public final class SessionTracker {

    private SessionTracker() {
    }

    /**
     * The context goes unused; the answer is only whether AppLog has been initialized.
     */
    public static boolean isEnabled(Context context) {
        return AppLog.isInitialized();
    }

    public static void onCreate(Activity activity) {
        report("session_create", activity);
    }

    public static void onResume(Activity activity) {
        report("session_resume", activity);
    }

    public static void onPause(Activity activity) {
        report("session_pause", activity);
    }

    private static void report(String event, Activity activity) {
        AppLog.onEvent(event, Collections.singletonMap("page", activity.getClass().getName()));
    }
}

package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event-report (analytics) SDK, which is not served here: it keeps the set-up
 * and writes each event with its values to the log under the tag "AppLog".
 */
public final class AppLog {
    private static final String TAG = "AppLog";
    private static String appId;

    private AppLog() {
    }

    public static void init(Context context, String id, String channel) {
        appId = id;
        Log.i(TAG, "init appId=" + id + " channel=" + channel);
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}

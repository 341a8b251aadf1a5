/*
 * Adds extra fields to crash reports. When the crash library starts handling a crash, this returns
 * a map holding the X5 WebView's crash extra message and the "web_error" string from
 * ActivationStore.
 */
package com.cybefen.rxhj;

import com.cybefen.rxhj.util.ActivationStore;
import com.dalnotor.h5game.App;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CrashInfoCallback extends CrashReport.CrashHandleCallback {
    final App app;

    public CrashInfoCallback(App app) {
        this.app = app;
    }

    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // LinkedHashMap keeps x5CrashInfo ahead of webErrorInfo in iteration order.
        Map result = new LinkedHashMap();
        String x5CrashInfo = WebView.getCrashExtraMessage(this.app);
        // These Kotlin checks throw if a value is null, so both sources must return a non-null
        // string.
        Intrinsics.checkExpressionValueIsNotNull(x5CrashInfo, "x5CrashInfo");
        result.put("x5CrashInfo", x5CrashInfo);
        String webErrorInfo = ActivationStore.getString(this.app, "web_error");
        Intrinsics.checkExpressionValueIsNotNull(webErrorInfo, "webErrorInfo");
        result.put("webErrorInfo", webErrorInfo);
        return result;
    }
}

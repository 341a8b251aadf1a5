/*
 * Hosts the game in a BridgeWebView. On create it keeps the screen on, sends the activation
 * request, loads the fixed game URL through WebViewLoader and applies AndroidBug5497Workround. It
 * also forwards create, pause and resume to SessionTracker whenever SessionTracker.isEnabled
 * returns true. The request goes out only while the stored Activation flag is false, and
 * ActivationCallback sets that flag on success, so later launches skip it.
 */
package com.cybefen.rxhj;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cybefen.rxhj.net.SimpleResponse;
import com.cybefen.rxhj.util.ActivationStore;
import com.cybefen.rxhj.util.SessionTracker;
import com.cybefen.rxhj.web.WebViewLoader;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.dalnotor.h5game.util.AndroidBug5497Workround;
import com.dalnotor.h5game.util.AppUtils;
import com.dalnotor.h5game.util.DeviceUtils;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends BaseActivity {
    /**
     * The fixed game address, set in the constructor and handed to the loader in setupWebView.
     */
    private final String url;
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Keeps the screen awake during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Activation runs before the WebView is set up; OkGo's execute with a callback returns
        // without waiting for the response.
        requestActivation();
        setupWebView();
        AndroidBug5497Workround.assistActivity(this);
        if (SessionTracker.isEnabled(this)) {
            SessionTracker.onCreate(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (SessionTracker.isEnabled(this)) {
            SessionTracker.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SessionTracker.isEnabled(this)) {
            SessionTracker.onResume(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again on every focus change, whether focus is gained or lost.
        AppUtils.hideSystemNavigationBar(getWindow());
    }

    private final void setupWebView() {
        ((BridgeWebView) findCachedViewById(ViewId.webView)).setBackgroundColor(Color.parseColor("#00000000"));
        WebViewLoader.Builder builder = new WebViewLoader.Builder();
        BridgeWebView bridgeWebView = (BridgeWebView) findCachedViewById(ViewId.webView);
        Intrinsics.checkExpressionValueIsNotNull(bridgeWebView, "webView");
        builder.webView(bridgeWebView);
        builder.url(this.url);
        builder.build();
    }


    /**
     * Same lazy id-to-view cache as in SplashActivity: a null result is stored but read as a miss,
     * so it is searched again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void requestActivation() {
        if (!ActivationStore.getBoolean(this, ActivationKeys.getActivation())) {
            // The device info is URL-encoded as UTF-8 so that it can be sent as an HTTP header
            // value.
            String info = DeviceUtils.urlEncode(DeviceUtils.getDeviceInfo(getApplication()), "UTF-8");

            // The request retries up to 10 times, and the flag is stored only on success, so a
            // request that fails for good is sent again on the next onCreate.
            OkGo.<SimpleResponse>post("https://api6.service.example/v1/activation").headers(ActivationKeys.getAccept(), "application/json").headers(ActivationKeys.getInfo(), info).retryCount(10).execute(new ActivationCallback(this));
        }
    }

    public WebActivity() {
        this.url = "https://h5.play.example/#/play";
    }
}

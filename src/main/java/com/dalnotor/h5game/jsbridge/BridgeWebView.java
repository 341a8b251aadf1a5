/*
 * Routes messages both ways between native code and the page. Handlers registered by name serve
 * the page's requests, and a handler's answer goes back with the request's callbackId as
 * responseId. callHandler works the other way, keeping its callback under a native_N id until the
 * page answers with that id. BridgeWebViewClient feeds handleMessage every URL and calls
 * injectScript after each page load.
 */
package com.dalnotor.h5game.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An X5 WebView that talks to the page through assets/WebViewJavascriptBridge.js. The page sends
 * each message as a jsbridge://message/ URL holding its JSON, which BridgeWebViewClient hands to
 * handleMessage; native code answers and calls the page by evaluating
 * WebViewJavascriptBridge._handleMessageFromNative(message).
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://message/";
    private static final String SCRIPT = "WebViewJavascriptBridge.js";

    /**
     * Registering a name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Each entry is removed when its answer arrives, so a second answer with the same id finds
     * nothing.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private int callbackCount;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler of that name; its answer reaches the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callback != null) {
                // The first call with a callback uses native_1, the next native_2; a null callback
                // adds no callbackId.
                String callbackId = "native_" + (++callbackCount);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
            dispatch(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes a URL that reached the client; returns false when it is not the bridge's.
     */
    boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        JSONObject message;
        try {
            // Everything after the scheme is percent-decoded and parsed as one JSON object; a
            // malformed one is logged but still returns true, so the URL is not loaded.
            message = new JSONObject(Uri.decode(url.substring(SCHEME.length())));
        } catch (JSONException e) {
            Log.e("BridgeWebView", "not a bridge message: " + url, e);
            return true;
        }
        // An unknown or already used responseId is dropped.
        if (message.has("responseId")) {
            CallBackFunction callback = callbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return true;
        }
        // Any other message is a request; an unregistered handlerName is ignored, yet the URL is
        // still consumed.
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler != null) {
            final String callbackId = message.optString("callbackId", null);
            handler.handler(message.optString("data", null), data -> {
                // Without a callbackId the page expects no answer, so whatever the handler passes
                // is discarded.
                if (callbackId != null) {
                    try {
                        dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return true;
    }

    void injectScript() {
        try (InputStream input = getContext().getAssets().open(SCRIPT)) {
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                script.write(buffer, 0, n);
            }
            // An unreadable asset is only logged, leaving the page without the bridge script.
            evaluateJavascript(script.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.e("BridgeWebView", "cannot read " + SCRIPT, e);
        }
    }

    private void dispatch(JSONObject message) {
        // The JSONObject's text is spliced in as a JavaScript object literal, so it needs no extra
        // quoting.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }
}

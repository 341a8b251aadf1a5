/*
 * Drives the page-facing handlers of both game screens, com.dalnotor.h5game.ui.WebActivity and
 * com.cybefen.rxhj.WebActivity, through their BridgeWebView. call hands a request to the view's
 * client as the page would, then reads the answer from the last script the view evaluated, matched
 * by callbackId. The tests cover the startup info and saved accounts, reloading until the page
 * reports its start, registration and login, the account snapshot, the clipboard and payment
 * signing.
 */
package com.dalnotor.h5game;

import static com.dalnotor.h5game.LauncherTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.cybefen.rxhj.webview.ShWebView;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.channel.ChannelListener;
import com.dalnotor.h5game.channel.LoginResult;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.dalnotor.h5game.ui.WebActivity;
import com.dalnotor.h5game.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * The page's handlers, called the way the page-side script calls them: a jsbridge:// URL that
 * reaches the web view's client, answered by the script call that native code evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Rule
    public final X5DownloadSettle x5DownloadSettle = new X5DownloadSettle();

    /**
     * Static, so every request in the run gets a fresh js_N id, apart from the native_N ids the
     * view issues.
     */
    private static int callbackCount;

    static android.webkit.WebView inner(BridgeWebView webView) {
        // getView is cast to the platform WebView so its Robolectric shadow, which holds the
        // client and the evaluated scripts, can be reached.
        return (android.webkit.WebView) webView.getView();
    }

    static BridgeWebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** Sends the page's message; returns the handler's answer, or null when it gave none. */
    static String call(BridgeWebView webView, String handler, String data) throws JSONException {
        String callbackId = "js_" + (++callbackCount);
        String message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId).toString();
        android.webkit.WebView inner = inner(webView);
        // The message is URI-encoded the way handleMessage decodes it; true shows that the bridge
        // consumed the URL.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "jsbridge://message/" + Uri.encode(message)));
        JSONObject answer = lastMessageToPage(webView);
        // Only an answer with this call's id counts; when the handler gave none, the last script
        // belongs to something else and null is returned.
        return answer != null && callbackId.equals(answer.optString("responseId")) ? answer.getString("responseData") : null;
    }

    static JSONObject lastMessageToPage(BridgeWebView webView) throws JSONException {
        String script = shadowOf(inner(webView)).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        // Cutting the prefix and the closing ");" leaves the message literal to parse as JSON; any
        // other script gives null.
        return script == null || !script.startsWith(prefix) ? null
                : new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    private static Activity[] bothGameScreens() {
        return new Activity[]{Robolectric.buildActivity(WebActivity.class).setup().get(),
                Robolectric.buildActivity(com.cybefen.rxhj.WebActivity.class).setup().get()};
    }

    @Test
    public void initializeInfoGivesTheHeaderAndTheSavedAccounts() throws Exception {
        Activity[] screens = bothGameScreens();
        // The answer is JSON whose Header is the stored, already encoded device info encoded once
        // more and whose accountList is a JSON array held in a string, "[]" before any save;
        // answering must also set x5Initialized.
        JSONObject info = new JSONObject(call(webView(screens[0]), "InitializeInfo", ""));
        assertEquals(URLEncoder.encode(App.sp.getDeviceInfo(), "UTF-8"), info.getString("Header"));
        assertEquals("[]", info.getString("accountList"));
        assertTrue(App.sp.getX5Initialized());

        // Accounts saved from either screen land in one store, so both screens must then list u1
        // first and u2 second.
        call(webView(screens[0]), "setAccount", "{\"username\":\"u1\",\"password\":\"p1\"}");
        call(webView(screens[1]), "setAccount", "{\"username\":\"u2\",\"password\":\"p2\"}");
        String deviceInfo = DeviceUtils.getDeviceInfo(screens[1]);
        for (Activity screen : screens) {
            info = new JSONObject(call(webView(screen), "InitializeInfo", ""));
            JSONArray accounts = new JSONArray(info.getString("accountList"));
            assertEquals("u1", accounts.getJSONObject(0).getString("username"));
            assertEquals("p2", accounts.getJSONObject(1).getString("password"));
            assertEquals(URLEncoder.encode(URLEncoder.encode(deviceInfo, "UTF-8"), "UTF-8"), info.getString("Header"));
        }
    }

    @Test
    public void pageIsReloadedUntilItReportsItsStart() throws Exception {
        BridgeWebView webView = webView(Robolectric.buildActivity(WebActivity.class).setup().get());
        // Before InitializeInfo has been called, a blank page must be replaced by the channel's
        // URL within ten seconds of idle.
        inner(webView).loadUrl("about:blank");
        idle(10_000);
        assertEquals(App.channel.getUrl(), shadowOf(inner(webView)).getLastLoadedUrl());
        call(webView, "InitializeInfo", "");
        // Once InitializeInfo has answered, a blank page must stay for five seconds.
        inner(webView).loadUrl("about:blank");
        idle(5_000);
        assertEquals("about:blank", shadowOf(inner(webView)).getLastLoadedUrl());
    }

    /**
     * Implementing ChannelListener lets FeatureUtil.notifyLoginSuccess's cast succeed so the
     * received login can be checked; the other callbacks do nothing.
     */
    public static class LoginHost extends Activity implements ChannelListener {
        LoginResult login;

        @Override public void onLoginSuccess(LoginResult loginResult) { login = loginResult; }
        @Override public void onLoginFail(String msg, int code) { }
        @Override public void onLogout() { }
        @Override public void onPaySuccess() { }
        @Override public void onPayCancel() { }
        @Override public void onPayFail(String msg) { }
    }

    @Test
    public void registrationAndLoginReachTheChannel() throws Exception {
        LoginHost host = Robolectric.buildActivity(LoginHost.class).setup().get();
        BridgeWebView webView = new BridgeWebView(host);
        // The built object is dropped; the calls below depend only on what building it did to
        // webView.
        new ShWebView.Builder().webView(webView).url("https://h5.game.example/#/play").build();
        call(webView, "enrollReport", "u1");
        assertTrue(LauncherTest.events().contains("register {"));
        // The login's account, slug and is_new must reach the host as username, uid and isNew.
        call(webView, "loginSuccessful", "{\"account\":\"u1\",\"slug\":\"id1\",\"nick_name\":\"n\",\"token\":\"t\","
                + "\"isAuthenticated\":true,\"tel_binded\":false,\"is_new\":true}");
        assertEquals("u1", host.login.getUsername());
        assertEquals("id1", host.login.getUid());
        assertTrue(host.login.isNew());
    }

    @Test
    public void snapshotShowsTheAccountAndSavesItsPicture() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Each screen's snapshot must add exactly one file to Pictures, so the count goes 1, then
        // 2.
        int saved = 0;
        for (Activity screen : bothGameScreens()) {
            call(webView(screen), "takeSnapShot", "{\"username\":\"u1\",\"password\":\"p1\"}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.startsWith("亲爱的玩家，您的游客账号为：u1，密码为p1"));
            // The looper is idled before the files are counted, letting a delayed save run.
            idle(500);
            File[] files = pictures.listFiles();
            assertNotNull(files);
            assertEquals(++saved, files.length);
        }
    }

    @Test
    public void copyTextGivesTheClipboardOrEmpty() throws Exception {
        for (Activity screen : bothGameScreens()) {
            ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
            // A cleared clipboard must give {"text":""}, and a plain-text clip its text.
            clipboard.clearPrimaryClip();
            assertEquals("{\"text\":\"\"}", call(webView(screen), "getCopyText", ""));
            clipboard.setPrimaryClip(ClipData.newPlainText("code", "abc"));
            assertEquals("{\"text\":\"abc\"}", call(webView(screen), "getCopyText", ""));
        }
    }

    @Test
    public void makeSafeSignsTheSortedPlainValues() throws Exception {
        // The expected sign is the MD5, as 32 lower-case hex digits, of the keys in order with
        // their values joined by "&" and then the pay key; the empty c and the nested extend_data
        // are left out, while 2, 1.5 and true appear as text.
        String body = "{\"b\":2,\"a\":\"x\",\"c\":\"\",\"d\":1.5,\"e\":true,\"extend_data\":{\"k\":1}}";
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("a=x&b=2&d=1.5&e=true&key=dzybg-pay-key".getBytes("UTF-8"))));
        for (Activity screen : bothGameScreens()) {
            for (String handler : new String[]{"makeSafe", "makeSafeAgain"}) {
                JSONObject signed = new JSONObject(call(webView(screen), handler, body));
                assertEquals(sign, signed.getString("sign"));
                // The answer keeps the request's fields, with b returned as the string "2" and
                // extend_data still an object.
                assertEquals("2", signed.get("b"));
                assertEquals("x", signed.get("a"));
                assertEquals(1, signed.getJSONObject("extend_data").getInt("k"));
                try {
                    // The handler's JSONException must come straight out of call.
                    call(webView(screen), handler, "not json");
                    throw new AssertionError(handler + " took a body that is no JSON");
                } catch (JSONException expected) {
                }
            }
        }
    }
}

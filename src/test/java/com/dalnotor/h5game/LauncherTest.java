/*
 * Robolectric tests for the launch path. SplashActivity asks for phone-state and storage
 * permissions in one request and handles each way that request can be answered; after 2.5 s it
 * starts WebActivity and finishes. WebActivity then loads the channel URL, sends a one-time
 * activation request to a LocalServer, forwards its lifecycle to App.channel and asks before
 * leaving. The static helpers drive the paused main looper, read dialogs and started intents, and
 * collect "AppLog" log lines; WebClientTest reuses idle and events. recordChannel replaces the
 * global App.channel with a recording proxy and does not restore it, so App.channel reads see
 * whichever channel is installed at that point.
 */
package com.dalnotor.h5game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybefen.rxhj.ActivationKeys;
import com.cybefen.rxhj.util.ActivationStore;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.channel.IChannel;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.dalnotor.h5game.ui.SplashActivity;
import com.dalnotor.h5game.ui.WebActivity;
import com.dalnotor.h5game.util.DeviceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final X5DownloadSettle x5DownloadSettle = new X5DownloadSettle();

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Returns the last URL passed to the platform WebView that BridgeWebView.getView hands back,
     * as its Robolectric shadow recorded it.
     */
    public static String loadedUrl(Activity activity) {
        BridgeWebView webView = activity.findViewById(R.id.webView);
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due,
     * so delays such as the splash's 2.5 s pass without real waiting; idle(0) runs only tasks
     * already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Casts the newest dialog of any kind, so it throws ClassCastException when that dialog is a
     * platform AlertDialog, as the back-press dialog in backAsksBeforeLeavingTheGame is.
     */
    static androidx.appcompat.app.AlertDialog shownDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the body text of the standard message view; a dialog built without a message has no
     * such view, and this throws NullPointerException.
     */
    static String message(androidx.appcompat.app.AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Records each call on App.channel; getUrl answers the given URL. */
    static List<String> recordChannel(String url) {
        // The proxy fills this list in call order, and it is handed back so a test can compare the
        // whole sequence.
        List<String> calls = new ArrayList<>();
        App.Companion.setChannel((IChannel) Proxy.newProxyInstance(IChannel.class.getClassLoader(),
                new Class<?>[]{IChannel.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Every method other than getUrl answers null, so the proxy serves only
                    // methods that return void or an object; a primitive return type would fail on
                    // unboxing.
                    return method.getName().equals("getUrl") ? url : null;
                }));
        return calls;
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void click(android.app.Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        // The click listener runs through the main looper, so running the due tasks here lets the
        // caller assert on its effects.
        idle(0);
    }

    /** The next activity started by class, past the permission requests. */
    public static String startedActivity(Activity activity) {
        // Drains the queue of started intents and skips those without a component; each intent
        // read is consumed, and null means none of them named an activity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Builds a splash where only perm is in question: the other permission is granted up front,
     * yet the splash must still request both in one call with REQUEST_PHONE_STORAGE_CODE. The
     * result array follows the requested order {PHONE, STORAGE}, so perm=STORAGE with DENIED sends
     * {GRANTED, DENIED} and perm=PHONE sends {DENIED, GRANTED}.
     */
    private SplashActivity splashWithAnswer(String perm, int result) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm.equals(PHONE) ? STORAGE : PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(SplashActivity.REQUEST_PHONE_STORAGE_CODE, request.requestCode);
        assertArrayEquals(new String[]{PHONE, STORAGE}, request.requestedPermissions);
        int other = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                perm.equals(PHONE) ? new int[]{result, other} : new int[]{other, result});
        return splash;
    }

    @Test
    public void launcherWithPermissionsOpensTheGameScreenOnTheChannelUrl() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE, STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts during setup; the hand-over waits on the looper clock.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 2.5 s of looper time is enough for the delayed start of WebActivity.
        idle(2500);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Launching with the splash's own intent gives WebActivity whatever extras the splash put
        // there.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Compares against the URL of the channel installed at this point, whichever channel that
        // is.
        assertEquals(App.channel.getUrl(), loadedUrl(web));
    }

    @Test
    public void grantedInTheResultOpensTheGameUnlessTheSplashFinishedMeanwhile() {
        SplashActivity splash = splashWithAnswer(STORAGE, PackageManager.PERMISSION_GRANTED);
        // First case: the permission is granted in the result, so the delayed start happens.
        idle(2500);
        assertEquals(WebActivity.class.getName(), startedActivity(splash));

        SplashActivity closed = splashWithAnswer(STORAGE, PackageManager.PERMISSION_GRANTED);
        // Second case: a splash finished before the delay ends starts nothing.
        closed.finish();
        idle(2500);
        assertNull(startedActivity(closed));
    }

    @Test
    public void deniedWithRationaleAsksAgainForTheDeniedOneOrFinishes() {
        // With a rationale due for storage, a denial brings up a re-ask prompt; this flag stays
        // set for both splashes below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        SplashActivity splash = splashWithAnswer(STORAGE, PackageManager.PERMISSION_DENIED);
        androidx.appcompat.app.AlertDialog prompt = shownDialog();
        assertEquals("为了能够正常的进入游戏，请您允许H5游戏获取必要权限", message(prompt));
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // The positive button asks again only for the permission that was denied, not for both.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertFalse(prompt.isShowing());

        SplashActivity other = splashWithAnswer(STORAGE, PackageManager.PERMISSION_DENIED);
        // The negative button on the same prompt finishes the splash instead.
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void deniedWithoutRationaleSendsToSettingsAndChecksAgainOnReturn() {
        // No rationale is set for phone state here, so the denial leads to the go-to-settings
        // dialog rather than the re-ask prompt.
        SplashActivity splash = splashWithAnswer(PHONE, PackageManager.PERMISSION_DENIED);
        assertEquals("为了能够正常的进入游戏，请您在设置中打开电话权限", message(shownDialog()));
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens this app's details page in system settings, for a result with
        // REQUEST_SETTING_CODE.
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashActivity.REQUEST_SETTING_CODE, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.dalnotor.dzybg", settings.intent.getDataString());

        // On return the result code is not what counts: while the permission is still denied the
        // dialog comes back and the game does not start.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("为了能够正常的进入游戏，请您在设置中打开电话权限", message(shownDialog()));
        assertNull(startedActivity(splash));

        // Granting before the second return makes the same cancelled result lead to the game
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(WebActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void splashImageFollowsTheRequestedOrientation() {
        SplashActivity portrait = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = portrait.findViewById(R.id.iv_splash);
        // Without a requested orientation the portrait image is used.
        assertEquals(R.mipmap.dalnotor_splash_portrait, shadowOf(image.getDrawable()).getCreatedFromResId());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The orientation is set on the unbuilt activity so onCreate already sees landscape.
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        image = controller.setup().get().findViewById(R.id.iv_splash);
        assertEquals(R.mipmap.dalnotor_splash_land, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gameScreenSetsUpThePageAndActivatesOncePerInstall() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Status "0" is the answer that makes the activation count as done.
            server.answers.put("/v1/activation", "{\"status\":\"0\",\"msg\":\"ok\"}");
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            // Activation runs off the main thread; await pumps the looper until the stored flag
            // turns true.
            LocalServer.await(() -> ActivationStore.getBoolean(web, ActivationKeys.getActivation()));

            // The device info is stored and sent URL-encoded, so both comparisons use the encoded
            // form.
            String info = URLEncoder.encode(DeviceUtils.getDeviceInfo(web.getApplication()), "UTF-8");
            assertEquals(info, App.sp.getDeviceInfo());
            assertEquals(1, server.calls.size());
            assertEquals("application/json", server.calls.get(0).headers.getFirst("Accept"));
            assertEquals(info, server.calls.get(0).headers.getFirst("Info"));
            assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            ImageView placeholder = web.findViewById(R.id.iv_placeholder);
            assertEquals(View.VISIBLE, placeholder.getVisibility());
            assertEquals(R.mipmap.dalnotor_splash_portrait, shadowOf(placeholder.getDrawable()).getCreatedFromResId());

            // A second launch after the flag is set must send nothing; the 300 ms sleep and the
            // idle give any stray request time to arrive before the count is checked.
            Robolectric.buildActivity(WebActivity.class).setup();
            Thread.sleep(300);
            idle(0);
            assertEquals(1, server.calls.size());
        }
    }

    @Test
    public void failedActivationIsSentAgainNextLaunch() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // No answer is set for the activation path, so the server replies 500.
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            LocalServer.await(() -> server.calls.size() == 1);
            // Waits for the failed response to be handled before checking that the flag stayed
            // false.
            Thread.sleep(300);
            idle(0);
            assertFalse(ActivationStore.getBoolean(web, ActivationKeys.getActivation()));
            Robolectric.buildActivity(WebActivity.class).setup();
            // The next launch sees the flag still false and sends the request again.
            LocalServer.await(() -> server.calls.size() == 2);
        }
    }

    @Test
    public void gameScreenForwardsLifecycleAndHidesTheBarsOnFocus() {
        List<String> calls = recordChannel("https://h5.game.example/#/play");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        // Covers a stop/restart cycle before destroy; the recorded list holds no onStart, so start
        // is not forwarded while restart is.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("getUrl", "webViewRegisterJavaScriptMethod", "onCreate", "setListener", "onResume",
                "onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"), calls);

        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Clears every flag first, so the assertion shows that gaining focus sets hide-navigation
        // by itself.
        web.getWindow().getDecorView().setSystemUiVisibility(0);
        web.onWindowFocusChanged(true);
        assertTrue((web.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        List<String> calls = recordChannel("https://h5.game.example/#/play");
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        web.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // The neutral button dismisses the dialog and keeps the game running without telling the
        // channel.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(web.isFinishing());
        assertFalse(calls.contains("exitApp"));

        web.onBackPressed();
        // The positive button tells the channel to exit and finishes the activity.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(calls.contains("exitApp"));
        assertTrue(web.isFinishing());
    }

    /**
     * Joins the messages logged under the "AppLog" tag, one per line, for substring checks on
     * channel events.
     */
    public static String events() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void channelReportsRegistrationsAndTruncatedPurchases() {
        // The init line, with these appId and channel values, is already in the log before the
        // test calls anything.
        assertTrue(events(), events().contains("init appId=000000 channel=toutiao"));
        Map<String, String> both = new HashMap<>();
        both.put("register", "user1");
        both.put("purchase", "12.9");
        // Both keys in one map produce two events; a copy is passed so the channel gets its own
        // map.
        App.channel.trackEvent(new HashMap<>(both));
        String events = events();
        assertTrue(events, events.contains("register {"));
        // "12.9" is logged as currency_amount=12: the fraction is dropped rather than rounded, and
        // the currency is fixed to CNY.
        assertTrue(events, events.contains("purchase {") && events.contains("currency=CNY") && events.contains("currency_amount=12}"));
    }

    @Test(expected = NumberFormatException.class)
    public void purchaseThatIsNoNumberThrows() {
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("purchase", "twelve");
        App.channel.trackEvent(purchase);
    }
}

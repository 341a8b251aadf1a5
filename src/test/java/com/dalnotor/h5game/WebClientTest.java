/*
 * Robolectric tests for how WebActivity's web clients handle the game page. Pay links open outside
 * apps through VIEW intents, or show a toast when no app is installed for them. A pay page is
 * fetched with a bearer token obtained from the page over the JS bridge. The purchase is then
 * reported to a LocalServer and polled again after 15 s of looper time while the reported money is
 * zero. Load errors show a retry layout and are kept for crash reports, and a loading dialog
 * covers the page until progress reaches 100.
 */
package com.dalnotor.h5game;

import static com.dalnotor.h5game.BridgeTest.call;
import static com.dalnotor.h5game.BridgeTest.inner;
import static com.dalnotor.h5game.BridgeTest.lastMessageToPage;
import static com.dalnotor.h5game.BridgeTest.webView;
import static com.dalnotor.h5game.LauncherTest.events;
import static com.dalnotor.h5game.LauncherTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cybefen.rxhj.CrashInfoCallback;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.dalnotor.h5game.ui.WebActivity;
import com.sh.loadingdialog.LoadingDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    @Rule
    public final X5DownloadSettle x5DownloadSettle = new X5DownloadSettle();

    private static final String REPORT = "/v1/order/sdk/report";

    /**
     * Calls the installed WebViewClient as if the page navigated to url; true means the client
     * took the URL and the WebView does not load it.
     */
    private static boolean open(BridgeWebView webView, String url) {
        android.webkit.WebView inner = inner(webView);
        return shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Consumes the next started intent and returns it only when it is a VIEW intent, else null.
     */
    private static Intent nextView(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    private static long reports(LocalServer server) {
        return server.calls.stream().filter(call -> call.path.endsWith(REPORT)).count();
    }

    @Test
    public void weChatPayLinkOpensWeChatClosesThePayDialogAndReportsThePurchaseOnce() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The pay page answers with a script that sends the browser on to a pay-app link,
            // which the app must pull out and open.
            server.answers.put("/pay", "<script>location.href=\"weixin://wap/pay?prepayid%3Dwx1&package=1\";</script>");
            server.answers.put(REPORT, "{\"code\":\"0\",\"msg\":\"\",\"data\":{\"money\":6.5}}");
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            BridgeWebView webView = webView(web);
            // Registers order1 as the pending transaction, which the report body later carries.
            call(webView, "takeTransaction", "order1");

            // An https pay URL is taken over, and the app first asks the page for a bearer token
            // through the getUBearer handler.
            assertTrue(open(webView, "https://wx.tenpay.com/pay?id=1"));
            JSONObject ask = lastMessageToPage(webView);
            assertEquals("getUBearer", ask.getString("handlerName"));
            String answer = new JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", "{\"token\":\"tok\"}").toString();
            open(webView, "jsbridge://message/" + Uri.encode(answer));

            Intent[] view = new Intent[1];
            LocalServer.await(() -> (view[0] = nextView(web)) != null);
            assertEquals("weixin://wap/pay?prepayid%3Dwx1&package=1", view[0].getDataString());
            // The pay page is fetched with the game-portal Referer; it is the second recorded
            // request.
            assertEquals("https://pt.game-portal.example/mobile.php/?s=Game/open_game/game_id/", server.calls.get(1).headers.getFirst("Referer"));
            // Once the pay link is opened, the page is told through finishConnect.
            assertEquals("finishConnect", lastMessageToPage(webView).getString("handlerName"));

            // A reported money of 6.5 reaches the channel as currency_amount=650.
            LocalServer.await(() -> events().contains("currency_amount=650}"));
            LocalServer.Call report = server.calls.stream().filter(call -> call.path.endsWith(REPORT)).findFirst().get();
            // The report is form-encoded with the order and channel and carries the page's token
            // as Authorization.
            assertEquals("order_num=order1&channel=toutiao", report.body);
            assertEquals("tok", report.headers.getFirst("Authorization"));
            // A further 15 s of looper time and a pause for network work bring no second report:
            // polling stops once money is above zero.
            idle(15_000);
            Thread.sleep(300);
            assertEquals(1, reports(server));
        }
    }

    @Test
    public void reportKeepsPollingWhileMoneyIsZeroAndReportsNothingOnAnErrorCode() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answers.put(REPORT, "{\"code\":\"0\",\"msg\":\"\",\"data\":{\"money\":0}}");
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            // A bare pay-app link is opened straight away without the token step, and polling for
            // the report starts.
            assertTrue(open(webView(web), "weixin://wap/pay?prepayid%3Dwx2"));
            assertEquals("weixin://wap/pay?prepayid%3Dwx2", nextView(web).getDataString());
            LocalServer.await(() -> reports(server) == 1);
            // Sleeping before idling lets the previous response schedule the next poll before the
            // clock jumps 15 s.
            Thread.sleep(300);
            idle(15_000);
            LocalServer.await(() -> reports(server) == 2);
            // With code "1" the third report is still sent, yet no purchase event follows even
            // though money is non-zero.
            server.answers.put(REPORT, "{\"code\":\"1\",\"msg\":\"no order\",\"data\":{\"money\":6}}");
            Thread.sleep(300);
            idle(15_000);
            LocalServer.await(() -> reports(server) == 3);
            Thread.sleep(300);
            idle(0);
            assertFalse(events().contains("purchase {"));
        }
    }

    @Test
    public void payAppsOpenByTheirLinksOrSayTheyAreMissing() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(open(webView(web), "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", nextView(web).getDataString());
        // An ordinary game URL is left to the WebView to load.
        assertFalse(open(webView(web), "https://h5.game.example/#/shop"));

        // From here on, startActivity throws ActivityNotFoundException when nothing handles the
        // intent, so the missing-app paths run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(open(webView(web), "weixin://wap/pay?prepayid%3Dwx3"));
        // The link is still reported as handled, and the user gets a toast instead.
        assertEquals("未安装微信，请安装后尝试", ShadowToast.getTextOfLatestToast());
        assertTrue(open(webView(web), "alipays://platformapi/startapp?appId=1"));
        assertEquals("未安装支付宝，请安装后尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsRetryAndIsKeptForCrashReports() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        android.webkit.WebView inner = inner(webView(web));
        // Reports a load failure through the older four-argument callback.
        shadowOf(inner).getWebViewClient().onReceivedError(inner, -2, "net::ERR_NAME_NOT_RESOLVED", "https://h5.game.example/#/play");
        // The failed page is replaced by a blank one behind the error layout.
        assertEquals("about:blank", shadowOf(inner).getLastLoadedUrl());
        View errorLayout = web.findViewById(R.id.errorLayout);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        web.findViewById(R.id.retry).performClick();
        // Retry reloads the URL that failed and hides the layout again.
        assertEquals("https://h5.game.example/#/play", shadowOf(inner).getLastLoadedUrl());
        assertEquals(View.GONE, errorLayout.getVisibility());

        // The crash callback's extras carry the last load error as JSON, with its code,
        // description and failing URL.
        Map<String, String> extras = new CrashInfoCallback((App) web.getApplication()).onCrashHandleStart(0, "", "", "");
        assertTrue(extras.containsKey("x5CrashInfo"));
        assertEquals("{\"errorCode\":-2,\"description\":\"net::ERR_NAME_NOT_RESOLVED\",\"failingError\":\"https://h5.game.example/#/play\"}",
                extras.get("webErrorInfo"));
    }

    @Test
    public void loadingDialogShowsUntilThePageIsLoaded() {
        // Both WebActivity classes, from two packages, must behave the same.
        Activity[] screens = {Robolectric.buildActivity(WebActivity.class).setup().get(),
                Robolectric.buildActivity(com.cybefen.rxhj.WebActivity.class).setup().get()};
        for (Activity screen : screens) {
            android.webkit.WebView inner = inner(webView(screen));
            // Partial progress brings up the loading dialog, and 100 dismisses it.
            shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 40);
            LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("游戏加载中", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
            shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 100);
            assertFalse(dialog.isShowing());
        }
    }
}

/*
 * Robolectric tests of the com.cybefen.rxhj splash and web screens. The splash asks for the
 * phone-state permission, starts X5 initialization once it is granted and retries failed inits
 * before showing a toast. The web screen sends the activation once, loads the play page, keeps the
 * screen on, reports its session and confirms before exiting. LauncherTest's helpers read started
 * activities, loaded URLs and reported events, and LocalServer receives the activation request.
 */
package com.cybefen.rxhj;

import static com.dalnotor.h5game.LauncherTest.events;
import static com.dalnotor.h5game.LauncherTest.idle;
import static com.dalnotor.h5game.LauncherTest.loadedUrl;
import static com.dalnotor.h5game.LauncherTest.startedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cybefen.rxhj.util.ActivationStore;
import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.LocalServer;
import com.dalnotor.h5game.util.DeviceUtils;
import com.dalnotor.h5game.X5DownloadSettle;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's screens, started by explicit intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    @Rule
    public final X5DownloadSettle x5DownloadSettle = new X5DownloadSettle();

    /**
     * The one permission the splash must request, also passed back as the permissions of each
     * result.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /** Keeps each X5 init's callback, so that the test answers the inits that the screen starts. */
    @Implements(QbSdk.class)
    public static class ShadowQbSdk {
        /**
         * Static, so it keeps callbacks between tests until cleared.
         */
        static final List<QbSdk.PreInitCallback> inits = new ArrayList<>();

        @Implementation
        protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
            // The real X5 init never runs; keeping the callback lets the test decide when and how
            // X5 answers.
            inits.add(callback);
        }
    }

    @Test
    @Config(shadows = ShadowQbSdk.class)
    public void splashAsksForPhoneStateAndOpensTheWebScreenOnceX5IsReady() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PHONE, request.requestedPermissions);
        // A denial keeps the splash open: after three seconds of idle it has not finished and no
        // init retry has been counted.
        splash.onRequestPermissionsResult(request.requestCode, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        idle(3000);
        assertFalse(splash.isFinishing());
        assertEquals(0, SplashActivity.getInitRetryCount(splash));
        // Clearing here lets the size check below count only the init that the grant starts.
        ShadowQbSdk.inits.clear();

        // The grant is recorded on the application before the result arrives, so a later
        // permission check agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        splash.onRequestPermissionsResult(request.requestCode, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowQbSdk.inits.size());
        // A ready X5 view is what makes the splash start WebActivity and finish.
        ShadowQbSdk.inits.get(0).onViewInitFinished(true);
        assertEquals(WebActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void x5ThatIsNotReadyIsRetriedThenTheFailureIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set before setup so the splash picks its landscape image, checked by resource id.
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SplashActivity splash = controller.setup().get();
        ImageView image = splash.findViewById(R.id.iv_splash);
        assertEquals(R.mipmap.dalnotor_splash_land, shadowOf(image.getDrawable()).getCreatedFromResId());

        // X5 answers an init that comes after the app's own with nothing here, so the test gives
        // the answer this machine's SDK gives (no X5 core can be had), as the SDK calls it.
        X5InitCallback callback = new X5InitCallback(splash);
        // Four failed answers are absorbed as retries without a toast; the fifth leaves the count
        // at 4, shows the failure toast and starts nothing.
        for (int i = 0; i < 4; i++) {
            callback.onViewInitFinished(false);
        }
        assertNull(ShadowToast.getLatestToast());
        callback.onViewInitFinished(false);
        assertEquals(4, SplashActivity.getInitRetryCount(splash));
        assertEquals("X5内核初始化失败，请重新打开游戏尝试", ShadowToast.getTextOfLatestToast());
        assertNull(startedActivity(splash));
    }

    @Test
    public void webScreenActivatesOnceLoadsThePlayPageAndReportsTheSession() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // A status of "0", which the screen takes as success, so the stored flag must turn
            // true.
            server.answers.put("/v1/activation", "{\"status\":\"0\",\"msg\":\"ok\"}");
            ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
            WebActivity web = controller.get();
            // The activation completes asynchronously, so the test waits for the flag before
            // inspecting the one request.
            LocalServer.await(() -> ActivationStore.getBoolean(web, ActivationKeys.getActivation()));
            assertEquals("application/json", server.calls.get(0).headers.getFirst("Accept"));
            // The Info header is the device info JSON, URL-encoded exactly once.
            assertEquals(URLEncoder.encode(DeviceUtils.getDeviceInfo(web.getApplication()), "UTF-8"),
                    server.calls.get(0).headers.getFirst("Info"));
            assertEquals("https://h5.play.example/#/play", loadedUrl(web));
            assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            // Pausing must add session_pause to the create and resume events that setup produced.
            controller.pause();
            String events = events();
            assertTrue(events, events.contains("session_create {page=com.cybefen.rxhj.WebActivity}")
                    && events.contains("session_resume {") && events.contains("session_pause {"));

            // With the flag already stored, a second web screen must send nothing: after a wait
            // and an idle loop the server still has one call.
            Robolectric.buildActivity(WebActivity.class).setup();
            Thread.sleep(300);
            idle(0);
            assertEquals(1, server.calls.size());
        }
    }

    @Test
    public void failedActivationLeavesTheFlagFalse() throws Exception {
        // No answer is configured for the activation path here; the request must still arrive.
        try (LocalServer server = new LocalServer()) {
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            LocalServer.await(() -> server.calls.size() == 1);
            // The sleep and idle give any late success callback time to run, so the false flag is
            // not merely an early read.
            Thread.sleep(300);
            idle(0);
            assertFalse(ActivationStore.getBoolean(web, ActivationKeys.getActivation()));
        }
    }

    @Test
    public void backOnTheWebScreenAsksBeforeExiting() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Back must open a confirm dialog instead of finishing; its neutral button closes it and
        // the screen stays.
        web.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("你确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(web.isFinishing());
    }
}

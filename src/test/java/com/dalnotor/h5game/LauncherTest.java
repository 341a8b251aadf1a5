package com.dalnotor.h5game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.dalnotor.h5game.ui.SplashActivity;
import com.dalnotor.h5game.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static String loadedUrl(Activity activity) {
        BridgeWebView webView = activity.findViewById(R.id.webView);
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void launcherWithPermissionsOpensTheGameScreenOnTheChannelUrl() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(App.channel.getUrl(), loadedUrl(web));
    }
}

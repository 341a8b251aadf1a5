/*
 * Runs the app under Robolectric from a plain main: main runs the single start test through JUnit
 * and exits with 0 on success, 1 otherwise. start launches the manifest's MAIN/LAUNCHER activity,
 * or the class given by the activity system property. It answers the last permission request with
 * every permission granted, lets 2.5 s of looper time pass, and follows any activities started in
 * turn. It then prints the final activity, its web view URL, a showing dialog's text and the
 * latest toast, and draws the screen, with any dialog centred over it, into target/screen.png.
 */
package com.dalnotor.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotor.h5game.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start here, with Robolectric as its host (the README's start command): starts the
 * activity that the manifest marks MAIN/LAUNCHER through that intent, or the declared activity
 * named by -Dactivity, grants the permissions it asks for as a user would, lets 2.5 s pass, then
 * prints the screen that shows and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Request.method runs only start, under the Robolectric runner named on this class.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty value means the launcher activity from the manifest is used.
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity gives the MAIN/LAUNCHER activity in this package; when there is none it
        // returns null and this line throws.
        intent.setClassName(app, name.isEmpty() ? app.getPackageManager().resolveActivity(intent, 0).activityInfo.name : name);
        Activity activity = launch(intent);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Grants the permissions in the shadow app before the callback, so checks made inside
            // the callback also see them as granted.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Only the last request is answered; an activity that asks more than once gets no
            // answer to its earlier requests.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The loop reads the queue of the activity just launched, so a chain of starts is followed
        // to its end; intents without a component are skipped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                activity = launch(next);
            }
        }

        System.out.println("activity: " + activity.getClass().getName());
        BridgeWebView webView = activity.findViewById(com.dalnotor.dzybg.R.id.webView);
        if (webView != null) {
            System.out.println("web view: " + shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Collects the visible text of the dialog window, one line per text view.
            System.out.println("dialog: " + text(dialog.getWindow().getDecorView()).trim());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 1080-wide screen and a 900-wide dialog shift
            // it 90 px to the right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and a missing target folder makes the
        // stream throw FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks posted during setup before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Walks the view tree depth-first, taking the text of each visible TextView (a Button counts
     * as one) and skipping hidden subtrees.
     */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}

/*
 * Shows a splash image chosen by screen orientation, asks for the phone-state permission, then
 * starts the X5 WebView core. X5InitCallback reports the result, and the splash then opens
 * WebActivity or retries. The static accessors let that callback read the tag and the retry count
 * and call the private open and init methods. Permission results pass through EasyPermissions,
 * which reruns the annotated request method once code 1 is granted.
 */
package com.cybefen.rxhj;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalnotor.dzybg.R;
import com.dalnotor.h5game.util.AppUtils;
import com.sh.loadingdialog.LoadingDialog;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private LoadingDialog loadingDialog;
    /**
     * Counts the X5 re-initializations made by X5InitCallback. It starts at 0 and nothing here
     * resets it.
     */
    private int           initRetryCount;
    /**
     * Log tag that X5InitCallback uses for its X5 init messages.
     */
    private final String  TAG;
    /**
     * Maps view ids to views looked up by findCachedViewById. It is created on first use.
     */
    private HashMap       viewCache;

    public SplashActivity() {
        TAG = "QbSdk";
    }

    /**
     * Starts X5 at once if READ_PHONE_STATE is already held; otherwise it asks for the permission
     * with request code 1, and the annotation makes EasyPermissions call this method again once
     * that code is granted, when it takes the first branch.
     */
    @AfterPermissionGranted(1)
    private final void requestPermission() {
        String perms[] = new String[]{
                Manifest.permission.READ_PHONE_STATE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            initX5Environment();
        } else {
            EasyPermissions.requestPermissions(this, "为了能够正常体验游戏，请允许获取读取手机状态权限", 1, perms);
        }
    }

    public static final int getInitRetryCount(SplashActivity splashActivity) {
        return splashActivity.initRetryCount;
    }

    public static final void setInitRetryCount(SplashActivity splashActivity, int count) {
        splashActivity.initRetryCount = count;
    }

    public static final String getTag(SplashActivity splashActivity) {
        return splashActivity.TAG;
    }

    public static final void openWebActivityFrom(SplashActivity splashActivity) {
        splashActivity.openWebActivity();
    }

    public static final void initX5From(SplashActivity splashActivity) {
        splashActivity.initX5Environment();
    }

    /**
     * Opens WebActivity with no transition animation, then finishes the splash so that back from
     * the game does not return here.
     */
    private final void openWebActivity() {
        startActivity(new Intent(this, WebActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Allows the X5 core to download over mobile data, then starts init; the outcome arrives in
     * X5InitCallback.onViewInitFinished, which may call this method again.
     */
    private final void initX5Environment() {
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new X5InitCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingDialog = new LoadingDialog(this, "游戏加载中");
        AppUtils.hideSystemNavigationBar(getWindow());
        // If the permission is already granted, X5 init begins here, before the splash image is
        // set.
        requestPermission();
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((ImageView) findCachedViewById(ViewId.iv_splash)).setImageResource(R.mipmap.dalnotor_splash_land);
        } else {
            ((ImageView) findCachedViewById(ViewId.iv_splash)).setImageResource(R.mipmap.dalnotor_splash_portrait);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs @AfterPermissionGranted methods that match the code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A null lookup is cached as null, and null reads as a miss, so an id with no view is searched
     * again on every call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intrinsics.checkParameterIsNotNull(perms, "perms");
        // The annotated requestPermission() starts X5 once request code 1 is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial gets no handling, so the splash stays on screen and X5 init never starts.
        Intrinsics.checkParameterIsNotNull(perms, "perms");
    }
}

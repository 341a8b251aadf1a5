/*
 * Receives the X5 init results for SplashActivity. When the view init succeeds it opens
 * WebActivity; on failure it restarts init while the retry counter is at most 3, and after that it
 * shows a toast asking the player to reopen the game.
 */
package com.cybefen.rxhj;

import android.util.Log;

import com.dalnotor.h5game.util.AppUtils;
import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback implements QbSdk.PreInitCallback {

    final SplashActivity activity;


    X5InitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreInitFinished() {

        Log.e(SplashActivity.getTag(this.activity), "onCoreInitFinished");
    }

    @Override
    public void onViewInitFinished(boolean ready) {
        Log.e(SplashActivity.getTag(this.activity), "onViewInitFinished:" + ready);
        // ready is false when the X5 view failed to initialize.
        if (ready) {
            SplashActivity.openWebActivityFrom(this.activity);
        } else if (SplashActivity.getInitRetryCount(this.activity) <= 3) {
            SplashActivity.initX5From(this.activity);
            SplashActivity.setInitRetryCount(this.activity, SplashActivity.getInitRetryCount(this.activity) +1);
        } else {
            AppUtils.showToast(this.activity, "X5内核初始化失败，请重新打开游戏尝试");
        }
    }
}

/*
 * Handles the snapshot request. It stores the page's account as the loader's RegisterResult and
 * shows a dialog with that username and password. After 500 ms it posts a ScreenshotTask that
 * receives this handler and the dialog. The dialog's single button only dismisses it.
 */
package com.cybefen.rxhj.web;

import android.content.Context;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.dalnotor.h5game.bean.RegisterResult;

final class SnapshotHandler implements BridgeHandler {
    final WebViewLoader loader;
    final Context context;

    SnapshotHandler(WebViewLoader webViewLoader, Context context) {
        this.loader = webViewLoader;
        this.context = context;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        // The message below reads the username and password back from the loader, so the payload
        // must parse to a non-null RegisterResult.
        WebViewLoader.setRegisterResult(loader, new Gson().fromJson(data, RegisterResult.class));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("亲爱的玩家，您的游客账号为：");
        stringBuilder.append(WebViewLoader.getRegisterResult(this.loader).getUsername());
        stringBuilder.append("，密码为");
        stringBuilder.append(WebViewLoader.getRegisterResult(this.loader).getPassword());
        stringBuilder.append("\n\n");
        stringBuilder.append("请妥善保存账号，账号密码截图已为您保存至相册。\n\n");
        stringBuilder.append("游客模式下无法保障数据安全，删除游戏、更换设备都可能导致游戏数据被清除，强烈建议您在个人中心绑定手机。");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("温馨提示");
        builder.setMessage(stringBuilder.toString());
        builder.setNegativeButton("确定", DismissClickListener.INSTANCE);
        // builder.show() both creates and displays the dialog, whose reference the delayed task
        // receives.
        AlertDialog dialog = builder.show();
        // Give the dialog time to appear before the screenshot is taken
        new Handler().postDelayed(new ScreenshotTask(this, dialog), 500);
    }
}

/*
 * Ties page load progress to the loader's shared loading dialog. The dialog is created lazily on
 * the first progress event, shown while progress is below 100 and dismissed at 100.
 */
package com.cybefen.rxhj.web;

import android.app.Activity;
import android.content.Context;

import com.sh.loadingdialog.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    final WebViewLoader loader;
    final Context context;

    ProgressChromeClient(WebViewLoader webViewLoader, Context context) {
        this.loader = webViewLoader;
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // The dialog is stored on WebViewLoader so later progress events reuse the same instance.
        if (WebViewLoader.getLoadingDialog(this.loader) == null) {
            WebViewLoader.setLoadingDialog(loader, new LoadingDialog(context, ""));
        }
        // Only a live Activity context can host the dialog; other contexts or a finishing Activity
        // skip both show and dismiss.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (newProgress < 100) {
                LoadingDialog loadingDialog = WebViewLoader.getLoadingDialog(this.loader);
                if (loadingDialog != null) {
                    loadingDialog.show("游戏加载中");
                } else {
                    throw new NullPointerException();
                }
            } else if (newProgress == 100) {
                LoadingDialog loadingDialog = WebViewLoader.getLoadingDialog(this.loader);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                } else {
                    throw new NullPointerException();
                }
            }
        }
    }
}

/*
 * Click listener for an error view that reloads the stored URL in the WebView, without extra
 * headers, and then hides the error view.
 */
package com.cybefen.rxhj.web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

final class RetryClickListener implements View.OnClickListener {
    final WebView webView;
    final String url;
    final View errorView;

    RetryClickListener(WebView webView, String url, View errorView) {
        this.webView = webView;
        this.url = url;
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View view) {
        webView.loadUrl(url);
        errorView.setVisibility(View.GONE);
    }
}

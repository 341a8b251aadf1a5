package com.dalnotor.h5game.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hands the bridge's jsbridge:// traffic to the BridgeWebView and injects the page-side script
 * when a page has loaded. Other URLs go on as a subclass decides.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Bridge URLs stop here, and only other URLs reach the superclass.
        return webView.handleMessage(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected after every finished load, so a reloaded page gets the script again.
        webView.injectScript();
    }
}

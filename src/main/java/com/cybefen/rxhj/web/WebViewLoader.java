/*
 * Configures a BridgeWebView for the hosted page and starts loading it. The constructor enables
 * JavaScript, DOM storage and app caching, registers the named bridge handlers, installs the page
 * and chrome clients, then loads the URL. Handlers and the chrome client hold the loader and use
 * its static accessors to share state such as the loading dialog, login result, registered account
 * and transaction data. Builder is the checked entry point, requiring a web view and a URL.
 */
package com.cybefen.rxhj.web;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cybefen.rxhj.bean.LoginResult;
import com.dalnotor.h5game.bean.RegisterResult;
import com.cybefen.rxhj.webview.AppWebViewClient;
import com.dalnotor.h5game.jsbridge.BridgeWebView;
import com.sh.loadingdialog.LoadingDialog;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;

@SuppressLint({"JavascriptInterface"})
public final class WebViewLoader {
    private final String cacheName = "cache_web_app";
    private HashMap<String, String> headers;
    private Object jsInterface;
    private String jsInterfaceName;
    private LoginResult loginResult;
    // Shared with ProgressChromeClient, which creates it on the first progress event if it is
    // still null.
    private LoadingDialog loadingDialog;
    // Written by the takeSnapShot handler and read back by it to build the account message.
    private RegisterResult registerResult;
    private String tag;
    // Raw payload of the latest takeTransaction call, stored as-is.
    private String transactionData;
    private String url;
    private BridgeWebView webView;

    // Only the web view and URL can be set, so build passes null headers, interface, interface
    // name, tag and dialog.
    public static final class Builder {
        private HashMap<String, String> headers;
        private Object jsInterface;
        private String jsInterfaceName;
        private LoadingDialog loadingDialog;
        private String tag;
        private String url;
        private BridgeWebView webView;

        public final Builder webView(BridgeWebView webView) {
            this.webView = webView;
            return this;
        }

        public final Builder url(String url) {
            this.url = url;
            return this;
        }

        public final WebViewLoader build() {
            // Both are required; a missing one fails here before any WebView setup.
            if (this.webView == null || this.url == null) {
                throw new NullPointerException();
            }
            return new WebViewLoader(this.webView, this.url, this.headers, this.jsInterface, this.jsInterfaceName, this.tag, this.loadingDialog);
        }
    }

    public WebViewLoader(BridgeWebView webView, String url, HashMap<String, String> headers, Object jsInterface, String jsInterfaceName, String tag, LoadingDialog loadingDialog) {
        this.webView = webView;
        this.url = url;
        this.headers = headers;
        this.jsInterface = jsInterface;
        this.jsInterfaceName = jsInterfaceName;
        this.tag = tag;
        this.loadingDialog = loadingDialog;
        // The context comes from the web view and is handed to the handlers and clients that need
        // it.
        Context context = this.webView.getContext();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The JavaScript interface is added only when both the object and the name are given.
        if (this.jsInterface != null && this.jsInterfaceName != null) {
            this.webView.addJavascriptInterface(this.jsInterface, this.jsInterfaceName);
        }
        settings.setDomStorageEnabled(true);
        // 8388608 bytes is 8 MB, stored under the application cache directory.
        settings.setAppCacheMaxSize(8388608);
        settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Each string is the name the page uses to call that handler over the bridge.
        this.webView.registerHandler("InitializeInfo", new InitializeInfoHandler(context));
        this.webView.registerHandler("takeSnapShot", new SnapshotHandler(this, context));
        this.webView.registerHandler("setAccount", new SetAccountHandler(context));
        this.webView.registerHandler("getCopyText", new ClipboardHandler(context));
        this.webView.registerHandler("loginSuccessful", new LoginSuccessHandler(this));
        this.webView.registerHandler("makeSafe", new MakeSafeHandler(context));
        this.webView.registerHandler("takeTransaction", new TransactionHandler(this));
        this.webView.registerHandler("makeSafeAgain", new MakeSafeAgainHandler(context));
        // Clients are set before loadUrl so the first load already reports progress and page
        // events.
        this.webView.setWebViewClient(new AppWebViewClient(context, this.headers, this.tag, this.webView));
        this.webView.setWebChromeClient(new ProgressChromeClient(this, context));
        // Headers go with the initial request only when they are provided.
        if (this.headers != null) {
            this.webView.loadUrl(this.url, this.headers);
        } else {
            this.webView.loadUrl(this.url);
        }
    }

    // Static accessors take the loader explicitly; handlers use them to read and write its private
    // state.
    public static final LoadingDialog getLoadingDialog(WebViewLoader webViewLoader) {
        return webViewLoader.loadingDialog;
    }

    public static final void setLoginResult(WebViewLoader webViewLoader, LoginResult loginResult) {
        webViewLoader.loginResult = loginResult;
    }

    public static final void setLoadingDialog(WebViewLoader webViewLoader, LoadingDialog loadingDialog) {
        webViewLoader.loadingDialog = loadingDialog;
    }

    public static final void setRegisterResult(WebViewLoader webViewLoader, RegisterResult registerResult) {
        webViewLoader.registerResult = registerResult;
    }

    public static final void setTransactionData(WebViewLoader webViewLoader, String transactionData) {
        webViewLoader.transactionData = transactionData;
    }

    public static final RegisterResult getRegisterResult(WebViewLoader webViewLoader) {
        return webViewLoader.registerResult;
    }
}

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
    private LoadingDialog loadingDialog;
    private RegisterResult registerResult;
    private String tag;
    private String transactionData;
    private String url;
    private BridgeWebView webView;

    public static final class Builder {
        private HashMap<String, String> headers;
        private Object jsInterface;
        private String jsInterfaceName;
        private LoadingDialog loadingDialog;
        private String tag;
        private String url;
        private BridgeWebView webView;

        public final Builder webView(BridgeWebView bridgeWebView) {
            this.webView = bridgeWebView;
            return this;
        }

        public final Builder url(String str) {
            this.url = str;
            return this;
        }

        public final WebViewLoader build() {
            BridgeWebView bridgeWebView = this.webView;
            if (bridgeWebView != null) {
                String str = this.url;
                if (str != null) {
                    return new WebViewLoader(bridgeWebView, str, this.headers, this.jsInterface, this.jsInterfaceName, this.tag, this.loadingDialog);
                }
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
    }

    public WebViewLoader(BridgeWebView bridgeWebView, String str, HashMap<String, String> hashMap, Object obj, String str2, String str3, LoadingDialog loadingDialog) {
        this.webView = bridgeWebView;
        this.url = str;
        this.headers = hashMap;
        this.jsInterface = obj;
        this.jsInterfaceName = str2;
        this.tag = str3;
        this.loadingDialog = loadingDialog;
        Context context = this.webView.getContext();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        Object obj2 = this.jsInterface;
        if (obj2 != null) {
            String str4 = this.jsInterfaceName;
            if (str4 != null) {
                this.webView.addJavascriptInterface(obj2, str4);
            }
        }
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608);
        Context applicationContext = context.getApplicationContext();
        settings.setAppCachePath(applicationContext.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.registerHandler("InitializeInfo", new InitializeInfoHandler(context));
        this.webView.registerHandler("takeSnapShot", new SnapshotHandler(this, context));
        this.webView.registerHandler("setAccount", new SetAccountHandler(context));
        this.webView.registerHandler("getCopyText", new ClipboardHandler(context));
        this.webView.registerHandler("loginSuccessful", new LoginSuccessHandler(this));
        this.webView.registerHandler("makeSafe", new MakeSafeHandler(context));
        this.webView.registerHandler("takeTransaction", new TransactionHandler(this));
        this.webView.registerHandler("makeSafeAgain", new MakeSafeAgainHandler(context));
        this.webView.setWebViewClient(new AppWebViewClient(context, this.headers, this.tag, this.webView));
        this.webView.setWebChromeClient(new ProgressChromeClient(this, context));
        HashMap<String, String> hashMap2 = this.headers;
        if (hashMap2 != null) {
            this.webView.loadUrl(this.url, hashMap2);
        } else {
            this.webView.loadUrl(this.url);
        }
    }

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

    public static final void setTransactionData(WebViewLoader webViewLoader, String str) {
        webViewLoader.transactionData = str;
    }

    public static final RegisterResult getRegisterResult(WebViewLoader webViewLoader) {
        return webViewLoader.registerResult;
    }
}

package com.cybefen.rxhj.web;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

final class TransactionHandler implements BridgeHandler {
    final WebViewLoader loader;

    TransactionHandler(WebViewLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void handler(String str, CallBackFunction function) {
        WebViewLoader webViewLoader = loader;
        WebViewLoader.setTransactionData(webViewLoader, str);
    }
}

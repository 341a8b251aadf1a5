/*
 * Stores the raw bridge payload string on the owning WebViewLoader as its transaction data,
 * without parsing it or replying.
 */
package com.cybefen.rxhj.web;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;

final class TransactionHandler implements BridgeHandler {
    final WebViewLoader loader;

    TransactionHandler(WebViewLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        WebViewLoader.setTransactionData(loader, data);
    }
}

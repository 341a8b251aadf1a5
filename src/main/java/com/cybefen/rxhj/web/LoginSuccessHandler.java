/*
 * Parses the login bridge payload with Gson into a LoginResult and stores it on the owning
 * WebViewLoader; no reply is sent to the page.
 */
package com.cybefen.rxhj.web;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.cybefen.rxhj.bean.LoginResult;

final class LoginSuccessHandler implements BridgeHandler {
    final WebViewLoader loader;

    LoginSuccessHandler(WebViewLoader webViewLoader) {
        this.loader = webViewLoader;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        WebViewLoader.setLoginResult(loader, new Gson().fromJson(data, LoginResult.class));
    }
}

package com.cybefen.rxhj.web;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.cybefen.rxhj.bean.RegisterResult;
import com.cybefen.rxhj.util.AccountStore;

final class SetAccountHandler implements BridgeHandler {
    final Context context;

    SetAccountHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String str, CallBackFunction function) {
        RegisterResult result = new Gson().fromJson(str, RegisterResult.class);
        if (result != null) {
            AccountStore.saveAccount(this.context, result);
        }
    }
}

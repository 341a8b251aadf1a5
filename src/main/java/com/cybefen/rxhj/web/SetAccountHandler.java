/*
 * Parses a bridge payload into a RegisterResult with Gson and saves it through AppUtils; nothing
 * is sent back to the page.
 */
package com.cybefen.rxhj.web;

import android.content.Context;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.dalnotor.h5game.bean.RegisterResult;
import com.dalnotor.h5game.util.AppUtils;

final class SetAccountHandler implements BridgeHandler {
    final Context context;

    SetAccountHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        RegisterResult result = new Gson().fromJson(data, RegisterResult.class);
        // Gson returns null for empty or JSON null input, in which case nothing is saved.
        if (result != null) {
            AppUtils.saveAccount(this.context, result);
        }
    }
}

package com.cybefen.rxhj.web;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cybefen.rxhj.bean.RegisterResult;
import com.cybefen.rxhj.util.AccountStore;
import com.cybefen.rxhj.util.DeviceInfoHelper;

import java.util.ArrayList;

final class InitializeInfoHandler implements BridgeHandler {
    final Context context;

    InitializeInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String str, CallBackFunction function) {
        Context context = this.context;
        String headerInfo = DeviceInfoHelper.getHeaderInfo(context);
        // The header is URL-encoded twice
        String encode = DeviceInfoHelper.encode(headerInfo, "UTF-8");
        String encode2 = DeviceInfoHelper.encode(encode, "UTF-8");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Header", encode2);
        Context context2 = this.context;
        ArrayList<RegisterResult> accounts = AccountStore.getAccounts(context2);
        String str2;
        if (accounts == null) {
            str2 = "[]";
        } else {
            str2 = new Gson().toJson(accounts);
        }
        jsonObject.addProperty("accountList", str2);
        function.onCallBack(jsonObject.toString());
    }
}

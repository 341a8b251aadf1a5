package com.cybefen.rxhj.web;

import android.content.Context;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalnotor.h5game.bean.RegisterResult;
import com.dalnotor.h5game.util.AppUtils;
import com.dalnotor.h5game.util.DeviceUtils;

import java.util.ArrayList;

final class InitializeInfoHandler implements BridgeHandler {
    final Context context;

    InitializeInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String str, CallBackFunction function) {
        Context context = this.context;
        String headerInfo = DeviceUtils.getDeviceInfo(context);
        // The header is URL-encoded twice
        String encode = DeviceUtils.toUnicode(headerInfo, "UTF-8");
        String encode2 = DeviceUtils.toUnicode(encode, "UTF-8");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Header", encode2);
        Context context2 = this.context;
        ArrayList<RegisterResult> accounts = AppUtils.getAccountList(context2);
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

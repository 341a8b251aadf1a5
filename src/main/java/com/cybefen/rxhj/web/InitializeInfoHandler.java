/*
 * Answers the page's initialization bridge call with a JSON object holding a doubly URL-encoded
 * device-info header and the locally saved account list, serialized by Gson. The incoming data is
 * ignored.
 */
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
    public final void handler(String data, CallBackFunction function) {
        String headerInfo = DeviceUtils.getDeviceInfo(context);
        // The header is URL-encoded twice
        String encodedOnce = DeviceUtils.urlEncode(headerInfo, "UTF-8");
        String header = DeviceUtils.urlEncode(encodedOnce, "UTF-8");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Header", header);
        ArrayList<RegisterResult> accounts = AppUtils.getAccountList(context);
        String accountList;
        // A null account list becomes the literal "[]" so the page always gets a JSON array
        // string.
        if (accounts == null) {
            accountList = "[]";
        } else {
            accountList = new Gson().toJson(accounts);
        }
        // accountList is added as a string property, so the page receives a JSON-encoded array
        // inside a string, not a nested array.
        jsonObject.addProperty("accountList", accountList);
        function.onCallBack(jsonObject.toString());
    }
}

/*
 * Builds a signed copy of the JSON the page sends. Every non-empty number, string or boolean field
 * other than extend_data goes into a sorted map, and DeviceUtils.encryptPaySign turns that map
 * into a "sign" field. The updated object goes back through the callback, the same steps
 * MakeSafeAgainHandler takes.
 */
package com.cybefen.rxhj.web;

import android.content.Context;
import android.text.TextUtils;

import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.dalnotor.h5game.util.DeviceUtils;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

final class MakeSafeHandler implements BridgeHandler {
    final Context context;

    MakeSafeHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        try {
            // Sorted by key, so fields b then a are handed to the signer as a, b.
            TreeMap<String, String> signParams = new TreeMap<>();
            JSONObject jsonData = new JSONObject(data);
            Iterator<String> keys = jsonData.keys();
            // Collect the non-empty simple values (except extend_data) for the signature
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = jsonData.get(key);
                // Nested objects, arrays and JSON null fail the type test, so they stay in the
                // reply unsigned.
                if (!"extend_data".equals(key) && (obj instanceof Float || obj instanceof Double
                        || obj instanceof Short || obj instanceof Integer || obj instanceof Long
                        || obj instanceof String || obj instanceof CharSequence || obj instanceof Boolean)
                        && !TextUtils.isEmpty(obj.toString())) {
                    signParams.put(key, obj.toString());
                    // Values are rewritten as strings so the reply carries the exact text that was
                    // signed.
                    jsonData.putOpt(key, obj.toString());
                }
            }
            jsonData.put("sign", DeviceUtils.encryptPaySign(this.context, signParams));
            function.onCallBack(jsonData.toString());
        } catch (Throwable th) {
            // Exceptions are rethrown as-is, so malformed data never reaches onCallBack.
            throw rethrow(th);
        }
    }

    // Rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

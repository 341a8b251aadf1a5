/*
 * A bridge handler that reads the system clipboard when the page asks and answers with a
 * ClipDataBean serialized by Gson; the incoming data is ignored.
 */
package com.cybefen.rxhj.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalnotor.h5game.bean.ClipDataBean;
import com.dalnotor.h5game.jsbridge.BridgeHandler;
import com.dalnotor.h5game.jsbridge.CallBackFunction;
import com.google.gson.Gson;

/**
 * Answers getCopyText with {"text": the clipboard's first item, or ""}.
 */
final class ClipboardHandler implements BridgeHandler {
    final Context context;

    ClipboardHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item is read, and an empty clipboard and an item without text both end as
        // "", giving {"text":""}.
        CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
        function.onCallBack(new Gson().toJson(new ClipDataBean(text == null ? "" : text.toString())));
    }
}

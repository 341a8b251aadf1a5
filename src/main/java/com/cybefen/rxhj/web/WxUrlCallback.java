/*
 * Handles a successful HTTP string response by searching the body with the stored regex. On the
 * first match it passes the matched text to the client's openIntentUrlFor and then calls
 * notifyFinishConnectFor.
 */
package com.cybefen.rxhj.web;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WxUrlCallback extends StringCallback {
    final AppWebViewClient client;
    final String pattern;

    WxUrlCallback(AppWebViewClient appWebViewClient, String str) {
        this.client = appWebViewClient;
        this.pattern = str;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A null response or body, or no match, ends silently without notifying the client.
        if (response != null) {
            String str = (String) response.body();
            if (str != null) {
                str = str.toString();
                if (str != null) {
                    Matcher matcher = Pattern.compile(this.pattern).matcher(str);
                    if (matcher.find()) {
                        // group() returns the whole first match, not a capture group.
                        String group = matcher.group();
                        AppWebViewClient appWebViewClient = this.client;
                        AppWebViewClient.openIntentUrlFor(appWebViewClient, group);
                        AppWebViewClient.notifyFinishConnectFor(this.client);
                    }
                }
            }
        }
    }
}

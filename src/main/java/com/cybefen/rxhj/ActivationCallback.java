/*
 * Handles the activation response. On success it stores the Activation flag as true through
 * ActivationStore, and that flag stops WebActivity.requestActivation from sending the request
 * again.
 */
package com.cybefen.rxhj;

import com.cybefen.rxhj.util.ActivationStore;
import com.cybefen.rxhj.net.JsonCallback;
import com.cybefen.rxhj.net.SimpleResponse;
import com.lzy.okgo.model.Response;

public final class ActivationCallback extends JsonCallback<SimpleResponse> {
    final WebActivity activity;

    ActivationCallback(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onSuccess(Response<SimpleResponse> response) {
        ActivationStore.put(this.activity, ActivationKeys.getActivation(), true);
    }
}

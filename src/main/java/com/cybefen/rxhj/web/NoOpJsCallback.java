/*
 * Shared bridge callback that discards whatever response data it receives.
 */
package com.cybefen.rxhj.web;

import com.dalnotor.h5game.jsbridge.CallBackFunction;

final class NoOpJsCallback implements CallBackFunction {
    public static final NoOpJsCallback INSTANCE = new NoOpJsCallback();

    NoOpJsCallback() {
    }

    @Override
    public final void onCallBack(String data) {
    }
}

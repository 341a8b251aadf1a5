package com.dalnotor.h5game.jsbridge;

/**
 * Receives the answer to a bridge call.
 */
public interface CallBackFunction {

    /**
     * data is null when the page's answer has no responseData.
     */
    void onCallBack(String data);
}

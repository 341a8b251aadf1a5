package com.dalnotor.h5game.jsbridge;

/**
 * A native handler that the page calls by name; it answers through the given function.
 */
public interface BridgeHandler {

    /**
     * data is null when the page's message has no data field.
     */
    void handler(String data, CallBackFunction function);
}

/*
 * Supplies the names used by the activation flow: Accept and Info serve as request header names,
 * and Activation serves as the ActivationStore flag key.
 */
package com.cybefen.rxhj;

public final class ActivationKeys {
    private static final String ACCEPT;
    private static final String INFO;
    private static final String ACTIVATION = "Activation";

    public static final String getAccept() {
        return ACCEPT;
    }

    public static final String getInfo() {
        return INFO;
    }

    public static final String getActivation() {
        return ACTIVATION;
    }

    static {
        INFO = "Info";
        ACCEPT = "Accept";
    }
}

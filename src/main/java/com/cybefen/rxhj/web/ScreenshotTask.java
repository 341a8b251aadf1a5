/*
 * Captures the given dialog's window and saves it to the gallery through ScreenShotUtil, passing
 * the handler's context as the activity.
 */
package com.cybefen.rxhj.web;

import android.app.Activity;
import android.app.Dialog;

import com.dalnotor.h5game.util.ScreenShotUtil;

/**
 * Saves a picture of the shown account dialog to the gallery.
 */
final class ScreenshotTask implements Runnable {
    final SnapshotHandler handler;
    final Dialog dialog;

    ScreenshotTask(SnapshotHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Anything thrown, including the cast when that context is no Activity, is only printed.
        try {
            ScreenShotUtil.saveImageToGallery((Activity) handler.context, ScreenShotUtil.captureScreen(dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

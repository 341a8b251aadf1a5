/*
 * Shared dialog button listener that dismisses whichever dialog was clicked, whatever button was
 * pressed.
 */
package com.cybefen.rxhj.web;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

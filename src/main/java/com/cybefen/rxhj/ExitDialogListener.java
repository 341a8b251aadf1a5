/*
 * Handles a click on the exit dialog's confirm button by ending the app through
 * BaseActivity.exitFromDialog, because exitApp is private and cannot be called from here.
 */
package com.cybefen.rxhj;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitDialogListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.exitFromDialog(activity);
    }
}

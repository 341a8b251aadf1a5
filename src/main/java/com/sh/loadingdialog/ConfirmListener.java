/*
 * Called on a confirm tap with the still-open dialog, which is dismissed right after.
 */
package com.sh.loadingdialog;

import android.app.Dialog;

public interface ConfirmListener {

    void onConfirm(Dialog dialog);
}

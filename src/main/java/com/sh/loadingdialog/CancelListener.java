/*
 * Called when a dialog's cancel view is tapped, just before that dialog is dismissed.
 */
package com.sh.loadingdialog;

public interface CancelListener {

    void onCancel();
}

/*
 * Click handler for the ProgressDialog cancel view. It calls the owner's cancelListener before
 * dismissing the dialog. A null cancelListener throws and leaves the dialog open.
 */
package com.sh.loadingdialog;

import android.app.Dialog;
import android.view.View;

class ProgressCancelClickListener implements View.OnClickListener {
    final ProgressDialog owner;

    ProgressCancelClickListener(ProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = owner.getDialog();
        owner.cancelListener.onCancel();
        dialog.dismiss();
    }
}

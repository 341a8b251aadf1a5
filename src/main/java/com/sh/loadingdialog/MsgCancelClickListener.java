/*
 * Click handler for a MsgDialog cancel view. It calls the owner's cancelListener while the dialog
 * is still showing, then dismisses it. A null cancelListener throws before the dismiss.
 */
package com.sh.loadingdialog;

import android.app.Dialog;
import android.view.View;

class MsgCancelClickListener implements View.OnClickListener {
    final MsgDialog owner;

    MsgCancelClickListener(MsgDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = owner.getDialog();
        owner.cancelListener.onCancel();
        dialog.dismiss();
    }
}

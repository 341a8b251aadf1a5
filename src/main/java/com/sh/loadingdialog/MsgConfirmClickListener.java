/*
 * Click handler for a MsgDialog confirm view. It passes the still-open dialog to the owner's
 * confirmListener, then dismisses it. A null confirmListener throws before the dismiss.
 */
package com.sh.loadingdialog;

import android.app.Dialog;
import android.view.View;

class MsgConfirmClickListener implements View.OnClickListener {
    final MsgDialog owner;

    MsgConfirmClickListener(MsgDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = owner.getDialog();
        owner.confirmListener.onConfirm(dialog);
        dialog.dismiss();
    }
}

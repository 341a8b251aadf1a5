package com.sh.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

/**
 * 加载对话框: a spinner with a message, which a touch outside does not close.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context, String msg) {
        super(context);
        // Must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_loading);
        // The window background is transparent, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(ViewIds.tvContent);
        messageView.setText(msg);
    }

    /**
     * Shows the dialog with this message.
     */
    public void show(String msg) {
        // The text is set before showing, so the new message appears with the dialog.
        messageView.setText(msg);
        show();
    }
}

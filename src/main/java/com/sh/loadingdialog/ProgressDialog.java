/*
 * Non-cancellable progress dialog fragment. It inflates dialog_progress on a transparent window,
 * fills the title from a format string with "0%", and wires the cancel view to
 * ProgressCancelClickListener.
 */
package com.sh.loadingdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条对话框
 */
public class ProgressDialog extends DialogFragment {

    /**
     * Package-private so ProgressCancelClickListener can read it. It must be set before the cancel
     * view is tapped.
     */
    CancelListener cancelListener;
    private String         title;
    private TextView       titleView;
    private TextView       cancelView;
    private ProgressBar    progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击屏幕不可退出
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(LayoutIds.dialog_progress, container, false);

        titleView = (TextView) view.findViewById(ViewIds.tvTitle);
        // A null title is passed as an empty string, so the first placeholder never shows "null".
        // The progress placeholder starts at "0%".
        titleView.setText(getString(StringIds.progress_dialog_title, this.title == null ? "" : title, "0%"));

        cancelView = (TextView) view.findViewById(ViewIds.tvCancel);
        cancelView.setOnClickListener(new ProgressCancelClickListener(this));

        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        return view;
    }
}

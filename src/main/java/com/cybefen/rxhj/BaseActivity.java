/*
 * Base class that handles the back button. In WebActivity a back press opens a confirm dialog
 * whose exit button ends the process through exitFromDialog; any other subclass exits at once.
 */
package com.cybefen.rxhj;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static entry point that lets ExitDialogListener reach the private exitApp.
     */
    public static final void exitFromDialog(BaseActivity activity) {
        activity.exitApp();
    }

    private final void exitApp() {
        // finish() closes this activity, and System.exit(0) then ends the whole process.
        finish();
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        if (this instanceof WebActivity) {
            new AlertDialog.Builder(this)
                    .setTitle("退出游戏")
                    .setMessage("你确定退出游戏吗？")
                    .setPositiveButton("确定退出", new ExitDialogListener(this))
                    .setNeutralButton("暂不退出", NoOpClickListener.INSTANCE)
                    .show();
        } else {
            exitApp();
        }
    }
}

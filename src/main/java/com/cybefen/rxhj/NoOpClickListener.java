/*
 * Shared click handler that does nothing, so the neutral "not now" button only closes the dialog.
 */
package com.cybefen.rxhj;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();


    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

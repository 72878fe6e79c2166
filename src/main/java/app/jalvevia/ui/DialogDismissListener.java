/*
 * Nulls the holder's dialog on dismissal, so DialogActionListener's null checks skip dismissing a
 * dialog already gone.
 */
package app.jalvevia.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogHolder dialogHolder;

    public DialogDismissListener(DialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialogHolder.dialog = null;
    }
}

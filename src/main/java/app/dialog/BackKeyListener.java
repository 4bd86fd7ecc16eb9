/*
 * Returns true for the Back key, which consumes it so the dialog is never closed that way. Any
 * other key is left to the dialog's normal handling, and mode plays no part in the result.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Keeps the Back key from closing the dialog.
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;

    public BackKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

package app.dialog;

import android.content.DialogInterface;

// Cancel of the notice: closes it when the notice may be cancelled, otherwise leaves the app.
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public CancelClickListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            // Ends the whole process, not just this activity, when the notice cannot be cancelled.
            System.exit(0);
        }
    }
}

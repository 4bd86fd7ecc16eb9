package app.web;

import android.content.DialogInterface;

// A dialog button that only closes its dialog.
public final class DismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button closes the dialog, whatever which is.
        dialog.dismiss();
    }
}

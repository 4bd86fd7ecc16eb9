/*
 * When a dialog is cancelled, by back press or a touch outside, tells MainActivity to cancel its
 * pending file chooser.
 */
package app.browser;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.cancelFileChooser();
    }
}

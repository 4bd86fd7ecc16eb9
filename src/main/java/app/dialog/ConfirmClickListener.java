/*
 * Dialog button listener that stores an activity, title and message at construction and, on a
 * click, passes them to AppUtils.showInputDialog to open an input dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import app.browser.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MainActivity context;
    public final String message;
    public final String title;

    public ConfirmClickListener(MainActivity Context, String Title, String Message) {
        context = Context;
        title = Title;
        message = Message;

        "".length();
    }

    public static void ignore(String first, String second) {}

    public static String emptyText() {
        return "";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button wired to this listener opens the same
        // input dialog with the stored title and message.
        AppUtils.showInputDialog(context, title, message);

        "".length();
    }
}

/*
 * Click listener that copies the current text of a stored EditText to the system clipboard and
 * then shows a short toast from the stored activity. The field is read again on every click, so
 * the copied text is whatever the field holds at that moment.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.MainActivity;
import app.browser.StringDecoder;

public final class CopyTextListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText textField;

    public CopyTextListener(MainActivity context, EditText field) {
        activity = context;
        textField = field;

        "".length();
    }

    public static void ignore(String first, String second) {}

    public static String emptyText() {
        return "";
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;

        "".length();

        // The service name passed to getSystemService comes from StringDecoder, and the result is
        // cast straight to ClipboardManager.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(StringDecoder.decode(""));

        EditText textField = this.textField;

        // The field's text is used as both the clip label and the clip content.
        ClipData clipData = ClipData.newPlainText(textField.getText(), textField.getText());

        clipboardManager.setPrimaryClip(clipData);

        "".length();

        Toast toast = Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT);
        toast.show();

        "".length();
    }
}

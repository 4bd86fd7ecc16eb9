/*
 * Dialog button listener whose behavior is chosen by an integer kind fixed at construction, with
 * the target cast to a different type for each kind. Kind 0 expects a CallbackTask that holds a
 * Context and a File, and launches an intent for that file. Kind 1 expects a string and exits the
 * process when it is empty. Any other kind expects a MainActivity and shows a non-cancelable
 * message dialog.
 */
package app.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.permission.CallbackTask;
import app.web.DismissListener;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;

        "".length();
    }

    public static void ignore(String first, String second) {}

    public static String emptyText() {
        return "";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;

        switch (this.kind) {
            default: {
                // Every kind other than 0 or 1 lands here. The cast throws ClassCastException if
                // the target is not a MainActivity.
                MainActivity activity = (MainActivity) target;

                AlertDialog noWebViewDialog = new AlertDialog.Builder(activity).create();

                "".length();

                noWebViewDialog.setMessage(StringDecoder.decode(""));

                "".length();

                noWebViewDialog.setTitle(StringDecoder.decode(""));

                noWebViewDialog.setCancelable(false);

                DismissListener dismissListener = new DismissListener(5);

                "".length();

                noWebViewDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), dismissListener);

                noWebViewDialog.show();

                "".length();

                return;
            }
            case 1: {
                String updateUrl = (String) target;

                "".length();

                ignore("", "");

                // An empty target ends the process with System.exit(0). Any non-empty string, such
                // as the status text from UpdateChecker, returns with no further action.
                if (updateUrl.equals("")) {
                    System.exit(0);
                }

                "".length();

                return;
            }
            case 0: {
                CallbackTask callbackTask = (CallbackTask) target;

                // The dialog is dismissed before the intent is built, so it is gone even when the
                // launch fails.
                dialog.dismiss();

                try {
                    "".length();

                    ignore("", "");

                    String baseAction = StringDecoder.decode("");

                    Intent intent = new Intent(baseAction);

                    // From Android N on, sharing file: Uris with other apps is blocked, so a
                    // FileProvider content Uri with a read grant is used instead. Older versions
                    // use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Context context = (Context) callbackTask.argument;

                        String appId = ((Context) callbackTask.argument).getPackageName();

                        "".length();

                        ignore("", "");

                        // The authority is the package name plus a decoded suffix. It must match a
                        // FileProvider authority declared for this app, or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(context, appId + StringDecoder.decode(""), (File) callbackTask.target);

                        // setFlags replaces any existing flags, and addFlags then adds the read
                        // grant on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, FileRegistry.mimeType((File) callbackTask.target));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) callbackTask.target), FileRegistry.mimeType((File) callbackTask.target));
                    }

                    ((Context) callbackTask.argument).startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // Thrown when no activity can handle the intent. The Context is cast to an
                    // Activity so the exception text can be wrapped in a CallbackTask of kind 4
                    // and run on its UI thread.
                    Activity activity = (Activity) (Context) callbackTask.argument;

                    String message = activityNotFoundException.toString();

                    int toastLength = FileRegistry.code;

                    CallbackTask toastRunnable = new CallbackTask(message, 4, activity);

                    activity.runOnUiThread(toastRunnable);
                }

                "".length();

                return;
            }
        }
    }
}

/*
 * Handles clicks for several dialogs, choosing what to do from the action code given at
 * construction and casting the stored target to the type that action expects. Actions 0 to 3 treat
 * the target as a MainActivity: start an intent, request permissions, offer a file source for a
 * chooser, or finish the activity. Any other action expects a UrlResolveTask, wires the bottom bar
 * buttons to download its URL, and starts that download at once.
 */
package app.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import app.dialog.AppUtils;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; UrlResolveTask builds one with 4, which falls to the default
     * branch.
     */
    public final int action;
    public final Object target;

    public ActionDialogListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Object target = this.target;

        switch (action) {
            case 0:
                dialog.dismiss();
                ((MainActivity) target).startActivity(new Intent(StringDecoder.decode("")));
                break;
            case 1:
                dialog.dismiss();
                ActivityCompat.requestPermissions((MainActivity) target, MainActivity.lookupKeys, 1);
                break;
            case 2:
                final MainActivity activity = (MainActivity) target;

                // Here which is the index of the chosen list item: 0 sends an intent carrying a
                // FileProvider URI for a new file, 1 and 2 open chooser intents, and any other
                // index does nothing.
                switch (which)
                {
                    case 0:
                        String captureAction = StringDecoder.decode("");
                        Intent captureIntent = new Intent(captureAction);

                        File photoDir = activity.getFilesDir();
                        // The name is the current time in milliseconds plus a decoded suffix, so
                        // repeated picks get distinct files unless two land in the same
                        // millisecond.
                        String prefix = System.currentTimeMillis() + StringDecoder.decode("");
                        File photoFile = new File(photoDir, prefix);

                        // A missing file gets its parent directory created; an existing one is
                        // deleted so the new result replaces it.
                        if (!photoFile.exists()) {
                            photoFile.getParentFile().mkdirs();
                        } else if (photoFile.exists()) {
                            photoFile.delete();
                        }

                        try {
                            Intent takePictureIntent = new Intent(captureAction);
                            // getUriForFile throws IllegalArgumentException when the file is
                            // outside the provider's configured paths; the catch turns that into a
                            // toast and cancels the pending chooser.
                            Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(""), photoFile);
                            // Saved on the activity before launching, so it is already set when
                            // the request 11 result arrives.
                            activity.cameraUri = photoUri;
                            takePictureIntent.putExtra(StringDecoder.decode(""), photoUri);
                            activity.startActivityForResult(takePictureIntent, 11);
                        } catch (Exception ex) {
                            AppUtils.showToast(activity, ex.getMessage());
                            activity.cancelFileChooser();
                        }
                        break;

                    case 1:
                        String selectTitle = StringDecoder.decode("");
                        Intent selectIntent = new Intent(StringDecoder.decode(""));
                        selectIntent.addCategory(StringDecoder.decode(""));
                        selectIntent.setType(StringDecoder.decode(""));
                        // Both picker branches share request code 10000, so their results cannot
                        // be told apart by code.
                        activity.startActivityForResult(Intent.createChooser(selectIntent, selectTitle), 10000);
                        break;

                    case 2:
                        String pickerTitle = StringDecoder.decode("");
                        Intent pickerIntent = new Intent(StringDecoder.decode(""));
                        pickerIntent.setType("");
                        activity.startActivityForResult(Intent.createChooser(pickerIntent, pickerTitle), 10000);
                        break;
                }
                break;
            case 3:
                ((MainActivity) target).finish();
                break;
            default:
                // The payload is the URL and host the MainActivity, as UrlResolveTask's mode 0
                // constructor sets them.
                UrlResolveTask task = (UrlResolveTask) target;
                final String urlToDownload = (String) task.payload;
                final MainActivity mainActivity = (MainActivity) task.host;

                mainActivity.bottomBar.setVisibility(View.VISIBLE);
                mainActivity.leftButton.setOnClickListener(new DownloadClickListener(mainActivity, urlToDownload));
                // performClick runs the DownloadClickListener just set, so the download starts
                // without the user pressing the button.
                mainActivity.leftButton.performClick();
                mainActivity.rightButton.setOnClickListener(new ActionClickListener(mainActivity, 2));
                mainActivity.centerButton.setOnClickListener(new ActionClickListener(mainActivity, 3));
                dialog.dismiss();
                break;
        }
    }
}

package app.browser.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import app.dialog.UiMessageHandler;
import app.task.DispatchTask;

// Reads a QR code in the image file it is started with, on a worker thread.
public class ScanActivity extends Activity {
    public String imagePath;
    public final UiMessageHandler handler = new UiMessageHandler(this);
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a data URI with a path. If the activity is started without data, it fails here.
        imagePath = getIntent().getData().getPath();
        dialog = ProgressDialog.show(this, null, getString(2131492932));
        // The scan runs on a new thread, so onCreate returns while the progress dialog is showing.
        new Thread(new DispatchTask(1, this)).start();
    }
}

/*
 * Runs as a Runnable. It writes the decoded payload of a data URL to a named file in the public
 * Downloads directory. Only after a successful write does it hand the file to FileRegistry, which
 * posts the follow-up work to the main thread.
 */
package app.web;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.dialog.AppUtils;
import app.install.FileRegistry;

// Saves the base64 body of a data URL the page hands to JsBridge.down as a file in Downloads, and registers it.
public final class BlobDownloadTask implements Runnable {
    public final Activity activity;
    public final String fileName;
    public final String data;
    public final int mode;

    public BlobDownloadTask(Activity activity, String fileName, String data, int mode) {
        this.activity = activity;
        this.fileName = fileName;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final void run() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Everything after the first comma is decoded; for example
            // "data:image/png;base64,XYZW" passes "XYZW". With no comma, indexOf returns -1 and
            // the whole string is decoded.
            out.write(Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT));
        } catch (IOException e) {
            // A failed write shows the error and returns early, so registration is skipped.
            AppUtils.showToast(activity, e.toString());
            return;
        }
        FileRegistry.register(activity, file);
    }
}

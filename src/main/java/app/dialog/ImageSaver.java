/*
 * Runs on a worker thread started from the image menu. It downloads the image URL into a file,
 * then saves, shares or scans it according to action. Every branch goes through save. Toasts and
 * activity starts are posted back to the UI thread, and any IOException becomes a toast with its
 * text.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.browser.MediaScanLogger;
import app.browser.ui.activity.ScanActivity;

// The image menu's actions for a page's image: 0 saves it in Pictures, 1 shares it, 2 reads a QR code in it.
public final class ImageSaver implements Runnable {
    public final String url;
    public final Activity activity;
    public final int action;
    public final int kind;

    public ImageSaver(String url, Activity activity, int action, int kind) {
        this.url = url;
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The name is guessed from the URL alone, with no content disposition or MIME type. An
        // existing file with the same name is overwritten, because FileOutputStream truncates it.
        String name = URLUtil.guessFileName(url, null, null);
        try {
            if (action == 0) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is ignored; if the directory is missing, the stream in save
                // throws and the error is shown as a toast.
                dir.mkdirs();
                File file = save(new File(dir, name));
                // The scan makes the new picture known to the media store so that galleries list
                // it.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScanLogger());
                AppUtils.showToastOnUiThread(activity, activity.getString(2131492916, name));
            } else if (action == 1) {
                // Sharing needs a content URI, so the cached copy goes through FileProvider with
                // the package name as authority, and read permission is granted to whichever app
                // receives it.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), save(new File(activity.getCacheDir(), name)));
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                start(Intent.createChooser(send, activity.getString(2131492933)));
            } else {
                // Any action other than 0 or 1 ends up here: ScanActivity gets a file URI to the
                // cached copy and reads the image path from it.
                start(new Intent(activity, ScanActivity.class).setData(Uri.fromFile(save(new File(activity.getCacheDir(), name)))));
            }
        } catch (IOException e) {
            AppUtils.showToastOnUiThread(activity, e.toString());
        }
    }

    private File save(File file) throws IOException {
        // try-with-resources closes both streams even when the copy fails, and the exception then
        // goes back to run.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void start(Intent intent) {
        // run executes on a worker thread, so starting the activity is moved to the UI thread.
        activity.runOnUiThread(() -> activity.startActivity(intent));
    }
}

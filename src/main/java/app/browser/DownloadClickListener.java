/*
 * Starts an OkDownload task that saves the given URL into the public Pictures directory, with
 * progress reported through DownloadTaskListener on the UI thread.
 */
package app.browser;

import android.os.Environment;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public final class DownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public DownloadClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        final MainActivity ma = activity;
        // Only one download is tracked on the activity; a running one is cancelled before the
        // field is replaced.
        if (ma.downloadTask != null) ma.downloadTask.cancel();

        File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!targetDir.exists()) targetDir.mkdirs();

        // setPassIfAlreadyCompleted(false) makes a file already finished at the same path download
        // again instead of being reported done at once.
        ma.downloadTask = new DownloadTask.Builder(url, targetDir)
                                .setFilename(MainActivity.resolveFileName(url))
                                .setMinIntervalMillisCallbackProcess(100)
                                .setPassIfAlreadyCompleted(false)
                                .setAutoCallbackToUIThread(true)
                .build();
        ma.downloadTask.enqueue(new DownloadTaskListener(this));
        ma.leftButton.setEnabled(false);
        ma.centerButton.setEnabled(true);
    }
}

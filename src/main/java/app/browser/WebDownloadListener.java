/*
 * Receives download requests from the X5 web view and, instead of downloading here, posts a
 * CallbackTask with code 10, this listener and the URL through AppUtils.getStore().
 */
package app.browser;

import com.tencent.smtt.sdk.DownloadListener;

import app.permission.CallbackTask;
import app.dialog.AppUtils;

public final class WebDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public WebDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppUtils.getStore().post(new CallbackTask(this, 10, url));
    }
}

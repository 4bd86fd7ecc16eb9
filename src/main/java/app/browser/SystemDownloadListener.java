/*
 * Hands each download started in a platform WebView to a CallbackTask, posted on the object
 * returned by AppUtils.getStore. The task carries only the URL and the value 11, and the user
 * agent, content disposition, MIME type and length are dropped.
 */
package app.browser;

import android.webkit.DownloadListener;

import app.permission.CallbackTask;
import app.dialog.AppUtils;

public final class SystemDownloadListener implements DownloadListener
{

    public final MainActivity activity;

    public SystemDownloadListener(MainActivity activity)
    {
        this.activity = activity;
        emptyString();
    }

    public static String emptyString()
    {
        return "";
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second)
    {
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        AppUtils.getStore().post(new CallbackTask(this, 11, url));
        emptyString();
    }

}

/*
 * Exposes methods to page JavaScript: a page can set the app-wide sourceEnabled flag, or hand a
 * URL and filename to a download task that runs on the owner's activity UI thread, while openImage
 * accepts a URL but takes no action.
 */
package app.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.browser.BrowserApplication;

public final class JsBridge {

    public final WebViewController owner;

    public JsBridge(WebViewController owner) {
        this.owner = owner;
        emptyText();
    }

    public static void logNoop(String tag, String value) {
    }

    public static String emptyText() {
        return "";
    }

    @JavascriptInterface
    public void openImage(String url) {
        emptyText();
    }

    @JavascriptInterface
    public void getSource(String value) {
        emptyText();

        // Only the exact strings true and false change the flag; any other value, null included,
        // leaves it as it was.
        if ("true".equals(value)) {
            BrowserApplication.sourceEnabled = "true".equals(value);
        } else {
            emptyText();
            logNoop("false", "false");
            if ("false".equals(value)) {
                BrowserApplication.sourceEnabled = "true".equals(value);
            }
        }

        emptyText();
    }

    @JavascriptInterface
    public void down(String url, String filename) {
        Activity activity = owner.activity;
        activity.runOnUiThread(new BlobDownloadTask(activity, filename, url, 0));
        emptyText();
    }
}

/*
 * Sets up a web view of the X5 kind and ties it to a progress bar. The constructor applies the
 * stored text zoom, JavaScript, the user agent and the cache mode. It then resets the bar to a
 * 0..100 range and installs a PageClient and an X5ChromeClient, both of which keep this holder.
 * The chrome client writes state and calls animateProgress. The animator's listeners, built with
 * mode 1, read state and progressBar back through this holder. So the holder is the shared state
 * between the chrome client and the animation listeners.
 */
package app.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;

import app.browser.AppSettings;
import app.browser.BrowserApplication;
import app.browser.MainActivity;
import app.browser.webview.HitTestWebView;
import app.dialog.AppUtils;

// The X5 twin of WebViewController: settings, progress bar and clients of the X5 web view.
public final class PageHolder {
    public final MainActivity mainActivity;
    public final HitTestWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    /**
     * 0 while a page is loading and 1 once it has reported 100. ProgressAnimationListener hides
     * the bar only when it finds 1.
     */
    public int state = 0;
    /**
     * At most one animation drives the bar at a time, because animateProgress replaces this field
     * on every call.
     */
    public ValueAnimator progressAnimator;

    public PageHolder(MainActivity mainActivity, HitTestWebView webView, ProgressBar progressBar, Activity activity) {
        this.mainActivity = mainActivity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;

        // The preferences object is static and is created on first use by whichever holder comes
        // first. Later holders reuse it.
        if (AppUtils.preferences == null) {
            AppUtils.preferences = BrowserApplication.context.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        // The current limit is the default, so the text zoom changes only when a value has been
        // stored.
        AppUtils.limit = AppUtils.preferences.getInt("", AppUtils.limit);
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(AppUtils.limit);
        settings.setJavaScriptEnabled(true);
        if (!"".equals(AppSettings.userAgent)) {
            settings.setUserAgentString(AppSettings.userAgent);
        }
        settings.setCacheMode(AppSettings.cacheEnabled ? android.webkit.WebSettings.LOAD_DEFAULT
                : android.webkit.WebSettings.LOAD_NO_CACHE);

        // Resetting the bar before the clients are attached means the first onProgressChanged
        // compares against 0.
        progressBar.setProgress(0);
        progressBar.setMax(100);

        webView.setWebViewClient(new PageClient(0, this));
        webView.setWebChromeClient(new X5ChromeClient(this));
    }

    /**
     * X5ChromeClient calls this as animateProgress(bar.getProgress(), 100, 300), so a bar at 70
     * climbs to 100 in 300 ms, slowing near the end.
     */
    public final void animateProgress(int from, int to, int duration) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Update listeners are removed before cancel so the old animation stops moving the
            // bar. Cancel still calls the old end listener, which may hide the bar if state is 1.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimationListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}

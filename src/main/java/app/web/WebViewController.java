/*
 * Configures a content WebView for the main activity: it registers a JavaScript bridge, loads the
 * stored text zoom, applies a fixed set of web settings, styles the progress bar, and then
 * installs a page client and a chrome client, both built with this controller. animateProgress
 * drives a progress bar through a ValueAnimator. The public state, custom view, loading view and
 * callback fields are not set by the constructor apart from state starting at 0. The constructor
 * throws IllegalStateException when BrowserApplication.context is null, before the zoom and most
 * settings are applied.
 */
package app.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;

import app.browser.AppSettings;
import app.browser.BrowserApplication;
import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.browser.webview.ContentView;
import app.dialog.AppUtils;
import app.install.FileRegistry;

public final class WebViewController {

    public final Activity activity;
    public final WebSettings settings;
    public final ContentView webView;
    public final MainActivity mainActivity;
    public final ProgressBar progressBar;

    public int state = 0;

    public static String emptyValue() {
        return "";
    }

    public static void noopSetting(String key, String value) {
    }

    public View customView;
    public View loadingView;

    public ValueAnimator progressAnimator;

    public WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewController(MainActivity mainActivity, ContentView webView, ProgressBar progressBar, Activity activity) {
        new ArrayList<>();

        // The clients are created first but attached only at the end, once every setting is in
        // place.
        LiteWebViewClient webViewClient = new LiteWebViewClient(0, this);
        ChromeClient chromeClient = new ChromeClient(this);

        this.mainActivity = mainActivity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;

        this.settings = webView.getSettings();

        JsBridge jsBridge = new JsBridge(this);
        emptyValue();

        // Page scripts reach the bridge under a decoded name and can call only the JsBridge
        // methods marked with JavascriptInterface.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(""));
        int registryValue = FileRegistry.registryValue;
        settings.setBlockNetworkImage(false);

        Context appContext = BrowserApplication.context;
        if (appContext == null) {
            throw new IllegalStateException();
        }

        emptyValue();
        noopSetting("", "");

        // Preferences are opened lazily and cached in AppUtils.preferences, so whichever caller
        // gets there first creates the shared instance.
        if (AppUtils.preferences == null) {
            AppUtils.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }

        emptyValue();
        noopSetting("", "");

        AppUtils.limit = AppUtils.preferences.getInt("", AppUtils.limit);

        // A stored zoom below 50, or a missing one when AppUtils.limit was already below 50, is
        // reset to 100 and written back with commit; for example a saved 30 becomes 100, while 50
        // or more is used as is.
        if (AppUtils.limit < 50) {
            AppUtils.limit = 100;

            Context appContext2 = BrowserApplication.context;
            if (appContext2 == null) {
                throw new IllegalStateException();
            }

            if (AppUtils.preferences == null) {
                AppUtils.preferences = appContext2.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }

            AppUtils.preferences.edit().putInt("", AppUtils.limit).commit();
        }

        settings.setTextZoom(AppUtils.limit);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        String userAgent = AppSettings.userAgent;
        emptyValue();
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(AppSettings.userAgent);
        }

        // Mixed content is blocked, so an https page loads no http subresources; the same value is
        // set again further down.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // The cache flag chooses between normal caching and always fetching from the network.
        if (AppSettings.cacheEnabled) {
            webView.getContext();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        Context applicationContext = webView.getContext().getApplicationContext();
        emptyValue();
        noopSetting("", "");
        applicationContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath();

        Context context = webView.getContext();
        emptyValue();
        // getDir creates the private directory if it is absent, and its path becomes the database
        // location.
        settings.setDatabasePath(context.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath());

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        emptyValue();
    }

    public final void animateProgress(int from, int to, int duration) {
        // Update listeners are removed before cancel so the old animation stops writing progress;
        // its ProgressAnimationListener stays attached and still receives the cancel and end
        // callbacks.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofInt(from, to);

        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimationListener(0, this));

        progressAnimator.setDuration(duration);
        // The decelerating curve moves fast at first and slows near the target, so most of the
        // range from 0 to 95 is covered early in the duration.
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        emptyValue();
    }
}

/*
 * Android Handler whose mode is fixed by the constructor used, with target holding what each mode
 * acts on. With a ScanActivity, messages 101 and 102 end the scan: 101 posts non-empty text on the
 * default EventBus or shows a toast, and 102 shows a toast; both finish the activity and dismiss
 * its dialog. With no argument, it relays dialog button messages to the OnClickListener carried in
 * the message. With a MainActivity, message 1 builds the page view once: it picks the X5 or system
 * web view, attaches listeners and settings, loads the default page, syncs cookies and wires the
 * pull-to-refresh layout that matches the engine.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

import app.browser.ConsumeLongClickListener;
import app.browser.MainActivity;
import app.browser.PollingRunnable;
import app.browser.RefreshHandler;
import app.browser.StringDecoder;
import app.browser.WebDownloadListener;
import app.browser.SystemDownloadListener;
import app.browser.AppSettings;
import app.browser.ui.activity.ScanActivity;
import app.browser.webview.ContentView;
import app.browser.webview.HitTestWebView;
import app.browser.webview.X5WebContainer;
import app.web.LiteWebViewClient;
import app.web.PageClient;
import app.web.PageHolder;
import app.web.WebViewController;

import org.greenrobot.eventbus.EventBus;

// Mode 0 handles host activity results, mode 1 dialog buttons, any other mode sets up the web view.
public final class UiMessageHandler extends Handler {
    /**
     * Set once by the constructor and selects the branch in handleMessage.
     */
    public final int mode;
    /**
     * A WeakReference in modes 0 and 1 and a strong MainActivity in mode 2; each branch casts it
     * accordingly.
     */
    public Object target;

    public UiMessageHandler(ScanActivity activity) {
        this.mode = 0;
        // A weak reference lets queued messages arrive after the activity is gone without keeping
        // it alive; get() then returns null and the message is dropped.
        this.target = new WeakReference<>(activity);
    }

    public UiMessageHandler() {
        // target stays null here, so it must be set to a WeakReference to the dialog before any
        // button message is handled.
        this.mode = 1;
    }

    public UiMessageHandler(MainActivity activity) {
        this.mode = 2;
        this.target = activity;
    }

    /**
     * Discards its arguments.
     */
    public static void trace(String tag, String message) {
    }

    public static String emptyString() {
        return "";
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0: {
                ScanActivity host = (ScanActivity) ((WeakReference) this.target).get();
                if (host != null && message != null) {
                    ScanActivity activity = host;
                    int what = message.what;
                    // The same decoded text is used by both toasts below.
                    String text = StringDecoder.decode("");
                    // Only 101 and 102 act; any other what value is ignored.
                    if (what != 101) {
                        if (what == 102) {
                            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                            activity.finish();
                            Dialog dialog = activity.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        // An empty or null obj shows the toast instead of posting an event, so
                        // subscribers never receive empty text.
                        if (TextUtils.isEmpty((String) message.obj)) {
                            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                        } else {
                            EventBus.getDefault().post(new MessageEvent(33221, (String) message.obj));
                        }
                        activity.finish();
                        Dialog dialog = activity.dialog;
                        // The dialog is dismissed only if the activity created one.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                return;
            }
            case 1: {
                int what = message.what;
                // -3, -2 and -1 are the dialog button ids; obj must then be that button's
                // OnClickListener, and the dialog comes from target. what 1 expects obj to be the
                // DialogInterface to dismiss, and anything else is ignored.
                if (what != DialogInterface.BUTTON_NEUTRAL && what != DialogInterface.BUTTON_NEGATIVE && what != DialogInterface.BUTTON_POSITIVE) {
                    if (what == 1) {
                        ((DialogInterface) message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener) message.obj)
                            .onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                }
                return;
            }
            default: {
                int what = message.what;
                // what 0 returns without reaching super.handleMessage; any other non-zero value
                // skips setup and only calls super.
                if (what != 0) {
                    if (what == 1) {
                        // useX5 chooses the engine, and pullToRefresh chooses which of two layout
                        // views becomes the container.
                        boolean useX5 = AppSettings.useX5;
                        String geolocationDir = StringDecoder.decode("");
                        String databaseDir = StringDecoder.decode("");
                        MainActivity mainActivity = (MainActivity) this.target;
                        if (useX5) {
                            // The same view is stored as both the generic container and the typed
                            // web view, so later code can use either field.
                            mainActivity.x5WebView = (HitTestWebView) (mainActivity.currentWebContainer = (ViewGroup) mainActivity
                                    .findViewById(AppSettings.pullToRefresh ? 2131230905 : 2131230903));
                            // Drawing cache is enabled so the view's rendered content can be read
                            // back.
                            mainActivity.x5WebView.setDrawingCacheEnabled(true);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mainActivity.currentWebContainer.setLayoutParams(layoutParams);
                            HitTestWebView x5WebView = mainActivity.x5WebView;
                            x5WebView.setOnLongClickListener(new WebImageLongClickListener(mainActivity, x5WebView));
                            // A view holds one long-click listener, so this replaces the image
                            // listener set just above; the runnable first runs 2000 ms later on a
                            // fresh Handler.
                            if (!AppSettings.longPressEnabled) {
                                mainActivity.currentWebContainer.setOnLongClickListener(new ConsumeLongClickListener(0));
                                Handler handler = new Handler();
                                handler.postDelayed(new PollingRunnable(mainActivity, handler, 0), 2000L);
                            }
                            // Must run before the PageHolder line, which reads progressBar.
                            mainActivity.initProgressBar();
                            mainActivity.x5WebView.setWebViewPage(mainActivity);
                            mainActivity.x5WebView.setDownloadListener(new WebDownloadListener(mainActivity));
                            // The instance is not kept; any effect comes from its constructor
                            // using the view, progress bar and activity passed in.
                            new PageHolder(mainActivity, mainActivity.x5WebView, mainActivity.progressBar, mainActivity.activity);
                            WebSettings webSettings = mainActivity.x5WebView.getSettings();
                            webSettings.setMediaPlaybackRequiresUserGesture(false);
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setAllowFileAccess(true);
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            webSettings.setSupportZoom(false);
                            webSettings.setBuiltInZoomControls(false);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setSupportMultipleWindows(false);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setAppCacheEnabled(true);
                            webSettings.setDatabaseEnabled(true);
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setGeolocationEnabled(true);
                            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLoadWithOverviewMode(true);
                            // Long.MAX_VALUE leaves the app cache size uncapped.
                            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
                            // getDir creates the private directory if it does not exist, so the
                            // cache, database and geolocation paths are always present.
                            webSettings.setAppCachePath(mainActivity.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath());
                            webSettings.setDatabasePath(mainActivity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            webSettings.setGeolocationDatabasePath(mainActivity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                            // PageClient is set after the settings and before the first load
                            // below.
                            mainActivity.x5WebView.setWebViewClient(new PageClient(1, mainActivity));
                            // When skipInitialLoad is set, the caller is left to load a page
                            // later.
                            if (!AppSettings.skipInitialLoad) {
                                mainActivity.loadDefaultUrl();
                            }
                            // startTime is taken just before, so the logged difference covers only
                            // the string work in between and is usually 0 ms.
                            long startTime = System.currentTimeMillis();
                            String prefix = StringDecoder.decode("");
                            String elapsed = new StringBuilder(prefix).append(System.currentTimeMillis() - startTime)
                                    .toString();
                            TbsLog.d(StringDecoder.decode(""), elapsed);
                            // createInstance runs before getInstance().sync(), with the X5
                            // extension configured in between.
                            CookieSyncManager.createInstance(mainActivity);
                            mainActivity.configureX5Extension();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            // System-engine mirror of the branch above, using the other two layout
                            // ids and the android.webkit settings class.
                            mainActivity.systemWebView = (ContentView) (mainActivity.currentWebContainer = (ViewGroup) mainActivity
                                    .findViewById(AppSettings.pullToRefresh ? 2131230906 : 2131230904));
                            mainActivity.systemWebView.setDrawingCacheEnabled(true);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mainActivity.systemWebView.setLayoutParams(layoutParams);
                            ContentView systemWebView = mainActivity.systemWebView;
                            systemWebView.setOnLongClickListener(new SystemImageLongClickListener(mainActivity, systemWebView));
                            if (!AppSettings.longPressEnabled) {
                                // Replaces the image long-click listener set two lines above, as
                                // in the X5 branch.
                                mainActivity.systemWebView.setOnLongClickListener(new ConsumeLongClickListener(1));
                                Handler handler = new Handler();
                                handler.postDelayed(new PollingRunnable(mainActivity, handler, 1), 2000L);
                            }
                            mainActivity.initProgressBar();
                            mainActivity.systemWebView.setWebViewPage(mainActivity);
                            mainActivity.systemWebView.setDownloadListener(new SystemDownloadListener(mainActivity));
                            new WebViewController(mainActivity, mainActivity.systemWebView, mainActivity.progressBar, mainActivity.activity);
                            // Here the client is set before the settings, unlike the X5 branch,
                            // where it is set after them.
                            mainActivity.systemWebView.setWebViewClient(new LiteWebViewClient(1, mainActivity));
                            android.webkit.WebSettings webSettings = mainActivity.systemWebView.getSettings();
                            webSettings.setAllowFileAccess(true);
                            webSettings.setMediaPlaybackRequiresUserGesture(false);
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            webSettings.setSupportZoom(false);
                            webSettings.setBuiltInZoomControls(false);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setSupportMultipleWindows(false);
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setGeolocationEnabled(true);
                            // Password saving is turned off only for the system engine.
                            webSettings.setSavePassword(false);
                            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            webSettings.setDisplayZoomControls(false);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setDatabasePath(mainActivity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            webSettings.setGeolocationDatabasePath(mainActivity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!AppSettings.skipInitialLoad) {
                                mainActivity.loadDefaultUrl();
                            }
                            System.currentTimeMillis();
                            CookieSyncManager.createInstance(mainActivity);
                            mainActivity.configureX5Extension();
                            CookieSyncManager.getInstance().sync();
                        }
                        // The container's type decides which pull-to-refresh layout and plain
                        // container belong together. With pullToRefresh on, the plain view is GONE
                        // and the refresh layout VISIBLE (0), and with it off the reverse (8 is
                        // GONE).
                        if (mainActivity.currentWebContainer instanceof X5WebContainer) {
                            PtrClassicFrameLayout layout = (PtrClassicFrameLayout) mainActivity.findViewById(2131230864);
                            mainActivity.findViewById(2131230903).setVisibility(AppSettings.pullToRefresh ? View.GONE : View.VISIBLE);
                            layout.setVisibility(AppSettings.pullToRefresh ? 0 : 8);
                            // Ties the layout's last-update time to this handler instance.
                            layout.setLastUpdateTimeRelateObject(this);
                            // RefreshHandler gets this handler, the layout and 0 for the X5 engine
                            // (1 in the system branch).
                            layout.setPtrHandler(new RefreshHandler(this, layout, 0));
                        } else {
                            PtrClassicFrameLayout layout = (PtrClassicFrameLayout) mainActivity.findViewById(2131230865);
                            mainActivity.findViewById(2131230904).setVisibility(AppSettings.pullToRefresh ? View.GONE : View.VISIBLE);
                            layout.setVisibility(AppSettings.pullToRefresh ? 0 : 8);
                            layout.setLastUpdateTimeRelateObject(this);
                            layout.setPtrHandler(new RefreshHandler(this, layout, 1));
                        }
                    }
                    // Handler's base handleMessage does nothing, so this call has no effect beyond
                    // what a subclass might add.
                    super.handleMessage(message);
                }
                return;
            }
        }
    }
}

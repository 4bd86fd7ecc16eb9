/*
 * A single WebViewClient for two owners, selected by kind. Kind 0 belongs to a WebViewController
 * and drives its progress bar and title reporting. Any other kind belongs to MainActivity and runs
 * its post-load work and URL routing. Every override switches on kind and casts owner to match, so
 * the pair passed to the constructor must agree or the casts fail. Certificate errors cancel the
 * load for both kinds.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ProgressBar;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.browser.AppSettings;
import app.dialog.AppUtils;

// The system web view's twin of PageClient: kind 0 for WebViewController, any other kind for MainActivity.
public class LiteWebViewClient extends WebViewClient {

    public static String emptyMarker() {
        return "";
    }

    public static void ignorePair(String left, String right) {
    }

    /**
     * Typed as Object because, depending on kind, it holds a WebViewController or a MainActivity.
     */
    public final Object owner;
    public final int kind;

    public LiteWebViewClient(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        emptyMarker();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Kind 0 reports the starting URL to the main activity through onUrlSubmitted; other kinds
        // only run the base behaviour.
        switch (kind) {
            default:
                super.onPageStarted(webView, url, favicon);
                emptyMarker();
                return;
            case 0:
                MainActivity mainActivity = ((WebViewController) owner).mainActivity;
                // A controller can exist without a main activity; the start is then not reported.
                if (mainActivity != null) {
                    mainActivity.onUrlSubmitted(url);
                }
                emptyMarker();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (kind) {
            default:
                // The base call runs first, then MainActivity's post-load steps in a fixed order:
                // status bar color, delayed message, nav buttons, the custom script, then the two
                // built-in scripts.
                super.onPageFinished(webView, url);

                String statusBarColor = AppSettings.statusBarColor;
                emptyMarker();
                ignorePair("", "");
                MainActivity mainActivity = (MainActivity) owner;
                // Without a configured color, take it from the rendered page.
                if ("".equals(statusBarColor)) {
                    // The drawing cache may be null, for example when none has been built; the
                    // status bar color is then left unchanged.
                    Bitmap bitmap = webView.getDrawingCache();
                    if (bitmap != null) {
                        // The pixel at x 100, y 3, near the top edge, is taken as the header
                        // color; the bitmap must be at least 101 pixels wide and 4 high for
                        // getPixel to succeed.
                        int color = bitmap.getPixel(100, 3);
                        AppUtils.applyStatusBarColor(mainActivity, color);
                    }
                }

                // Message 0 reaches delayedHandler 5000 ms later, once for each finished page, so
                // several quick loads queue several messages.
                mainActivity.delayedHandler.sendEmptyMessageDelayed(0, 5000L);

                // Build.VERSION.SDK is the API level as a string; from Jelly Bean (16) on, the
                // back and forward buttons are refreshed after each load.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    mainActivity.updateNavButtons();
                }

                String jsL = AppSettings.customScript;
                if (!"".equals(jsL)) {
                    // Run without a result callback; nothing reads its return value.
                    mainActivity.systemWebView.evaluateJavascript(AppSettings.customScript, null);
                }

                if (!AppSettings.injectionDisabled) {
                    WebView web = mainActivity.systemWebView;
                    emptyMarker();
                    web.evaluateJavascript(StringDecoder.decode(""), null);
                }

                {
                    WebView web = mainActivity.systemWebView;
                    emptyMarker();

                    String prefix = StringDecoder.decode("");

                    // The second script is assembled from a prefix, a bridge part added only when
                    // appendExtraScript is set, and a suffix. It is evaluated whether or not
                    // injectionDisabled is set.
                    StringBuilder sb = new StringBuilder(prefix);

                    if (AppSettings.appendExtraScript) {
                        String jsBridgeName = "";
                        emptyMarker();
                        jsBridgeName = StringDecoder.decode("");
                        sb.append(jsBridgeName);
                    } else {
                        sb.append("");
                    }

                    emptyMarker();
                    ignorePair("", "");

                    String part = StringDecoder.decode("");
                    sb.append(part);

                    web.evaluateJavascript(sb.toString(), null);
                }

                emptyMarker();
                return;

            case 0:
                // Kind 0: the load is over, so the progress bar hides and the web view is shown.
                // The page title, not the URL, goes to onUrlSubmitted, so the activity sees a
                // title after finishing where it saw the URL when starting.
                WebViewController holder = (WebViewController) owner;
                holder.progressBar.setVisibility(View.GONE);
                holder.webView.setVisibility(View.VISIBLE);

                if (holder.mainActivity != null) {
                    holder.mainActivity.onUrlSubmitted(webView.getTitle());
                }

                super.onPageFinished(webView, url);
                emptyMarker();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        switch (kind) {
            default:
                // Cancelling refuses the page, so a load with a certificate error stops instead of
                // going on.
                handler.cancel();
                emptyMarker();
                return;
            case 0:
                handler.cancel();
                emptyMarker();
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (kind) {
            case 0:
                // Kind 0 routes the request's URL through the string override below; other kinds
                // use the base class's handling of the request.
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (kind) {
            default:
                // Other kinds: a lower-cased URL that startsWithKnownScheme accepts goes through
                // the pattern check below; any other URL goes to openIntentUrl and is kept out of
                // the WebView by returning true.
                String lower = url.toLowerCase();
                MainActivity activity = (MainActivity) owner;
                boolean isExternalScheme = MainActivity.startsWithKnownScheme(activity, lower);

                if (isExternalScheme) {
                    // Starts as true (the WebView must not load) and becomes false only when the
                    // pattern list is empty or a pattern matches.
                    boolean blockedOrNotProceed = true;

                    boolean handledBySpecialRule = false;

                    String configE = AppSettings.internalUrlPatterns;
                    emptyMarker();
                    if (configE.equals("")) {
                        // An empty pattern list lets the WebView load the URL itself.
                        handledBySpecialRule = true;
                    } else {
                        String ruleString = AppSettings.internalUrlPatterns;
                        emptyMarker();
                        ignorePair("", "");

                        // Each piece of the pattern string is tested as a case-insensitive
                        // substring of the URL, and the loop stops at the first hit.
                        String[] rules = ruleString.split("");
                        String lowerUrl = url.toLowerCase();

                        int i = 0;
                        int length = rules.length;
                        while (i < length) {
                            String rule = rules[i];
                            if (lowerUrl.contains(rule.toLowerCase())) {
                                handledBySpecialRule = true;
                                break;
                            }
                            i++;
                        }
                    }

                    if (!handledBySpecialRule) {
                        // No pattern matched: the URL goes to openInBrowser with the activity's
                        // activity field, and the returned true keeps the WebView from loading it.
                        MainActivity.openInBrowser(activity.activity, url);
                    } else {
                        blockedOrNotProceed = false;
                    }

                    return blockedOrNotProceed;
                }

                MainActivity.openIntentUrl(activity, url);
                return true;

            case 0:
                WebViewController holder = (WebViewController) owner;
                {
                    // URLs with a foreign scheme are handed to another app; everything else loads here.
                    try {
                        emptyMarker();
                        if (!url.startsWith(StringDecoder.decode(""))) {
                            emptyMarker();
                            if (!url.startsWith(StringDecoder.decode(""))) {
                                emptyMarker();
                                // A URL with either of the two prefixes above, or starting with
                                // ftp, skips all later tests and loads in this WebView.
                                if (!url.startsWith("ftp")) {
                                    Uri uri = Uri.parse(url);

                                    // A URL whose parsed scheme is empty also loads here.
                                    if (!TextUtils.isEmpty(uri.getScheme())) {
                                        emptyMarker();
                                        ignorePair("", "");

                                        boolean matchesPrefix = url.startsWith(StringDecoder.decode(""));
                                        emptyMarker();
                                        String extraPrefix = StringDecoder.decode("");

                                        // Each inner prefix test selects URLs to be handed on
                                        // through an Intent. A URL that fails every test reaches
                                        // the innermost return true and is neither loaded nor
                                        // passed on.
                                        if (!matchesPrefix) {
                                            emptyMarker();
                                            ignorePair("", "");
                                            if (!url.startsWith(StringDecoder.decode(""))) {
                                                emptyMarker();
                                                if (!url.startsWith("")) {
                                                    emptyMarker();
                                                    if (!url.startsWith(StringDecoder.decode(""))) {
                                                        emptyMarker();
                                                        if (!url.startsWith(StringDecoder.decode(""))) {
                                                            emptyMarker();
                                                            ignorePair("", "");
                                                            if (!url.startsWith(StringDecoder.decode(""))) {
                                                                emptyMarker();
                                                                ignorePair("", "");
                                                                if (!url.startsWith(StringDecoder.decode(""))) {
                                                                    emptyMarker();
                                                                    ignorePair("", "");
                                                                    if (!url.startsWith(StringDecoder.decode(""))
                                                                            && !url.startsWith(extraPrefix)) {
                                                                        emptyMarker();
                                                                        if (!url.startsWith(StringDecoder.decode(""))) {
                                                                            return true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        url.startsWith(extraPrefix);
                                        emptyMarker();
                                        ignorePair("", "");
                                        String action = StringDecoder.decode("");
                                        // A URL matching one of the prefixes is wrapped in an
                                        // Intent with the decoded action and the parsed Uri, then
                                        // started from the controller's activity; true keeps it
                                        // out of the WebView.
                                        Intent intent = new Intent(action, uri);
                                        holder.activity.startActivity(intent);
                                        return true;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // Any exception thrown above, such as no activity able to take the intent, is
                    // swallowed and the URL falls through to loading here. State 0 arms
                    // ChromeClient's one-time finishing animation for this load.
                    holder.state = 0;

                    ProgressBar pb = holder.progressBar;
                    pb.setProgress(0);
                    pb.setVisibility(View.VISIBLE);

                    // The bar restarts at 0 and animates to 95; the rest of the way to 100 is left
                    // to ChromeClient's finishing animation.
                    holder.animateProgress(0, 95, 400);

                    // Returning false lets this WebView load the URL itself.
                    return false;
                }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (kind) {
            default:
                // Other kinds defer to the base class; kind 0 returns null, which lets the WebView
                // fetch the resource as usual.
                WebResourceResponse response = super.shouldInterceptRequest(webView, url);
                emptyMarker();
                return response;
            case 0:
                emptyMarker();
                return null;
        }
    }
}

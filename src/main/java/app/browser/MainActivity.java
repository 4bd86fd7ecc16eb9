/*
 * Runs a single-activity browser that shows pages in either an X5 web view or the system web view.
 * Most methods choose between the two by checking whether currentWebContainer is an
 * X5WebContainer, so the web view field that matches the active container must be set before they
 * run. onCreate applies AppSettings to the window, toolbars, notice, update and share dialogs and
 * the splash screen, wires numbered listener objects to the views, registers for EventBus messages
 * and queues a delayed message; onDestroy undoes the handler, web view and EventBus parts. Upload
 * results flow from the pending callback fields through onActivityResult, handleFileChooserResult
 * and cancelFileChooser, and each callback is cleared once it has received a value. Downloads go
 * through handleDownloadUrl, which saves an inline image, posts a page command, or probes response
 * headers before passing the URL to UrlResolveTask on the main thread.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadTask;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import alert.AlertBuilder;
import appbase.DialogParams;

import app.browser.webview.ContentView;
import app.browser.webview.HitTestWebView;
import app.browser.webview.X5WebContainer;
import app.compat.CutoutCompat;
import app.browser.AppSettings;
import app.dialog.AppUtils;
import app.dialog.CancelClickListener;
import app.dialog.ConfirmClickListener;
import app.dialog.MessageEvent;
import app.dialog.SharedCache;
import app.dialog.TouchListener;
import app.dialog.UiMessageHandler;
import app.dialog.UpdateChecker;
import app.dialog.WebUtils;
import app.install.FileRegistry;
import app.permission.CallbackTask;
import app.web.DialogClickListener;
import app.web.DismissListener;

/**
 * Its fields are public, and the helper listeners built with this instance, such as
 * ActionClickListener, ActionDialogListener and ViewHideClickListener, receive the activity itself
 * together with a small action code.
 */
public class MainActivity extends Activity {
    /**
     * Filled once in the static initialiser with two decoded keys; the array reference is final,
     * but its two slots can still be reassigned.
     */
    public static final String[] lookupKeys;
    /**
     * Compiled once with CASE_INSENSITIVE; parseContentDisposition uses it as the second,
     * plain-name attempt and takes group 1 as the raw value, which may still be wrapped in
     * delimiters.
     */
    public static final Pattern fileNamePattern;
    /**
     * Static timestamp in milliseconds of the back press that last showed the exit toast; it
     * starts at 0, so the first press always shows the toast, and it survives activity recreation
     * within the same process.
     */
    public static long lastBackPressTime;

    /**
     * Set to this at the start of onCreate; exitOnDoubleBack and setFullscreen read strings and
     * the window through it, so calling them before onCreate would hit a null reference.
     */
    public MainActivity activity;

    // URL passed in the launching intent
    public URL initialUrl;
    // Home page URL built from the configuration
    public String currentUrl;

    /**
     * Used for navigation, loading and destroy whenever currentWebContainer is not an
     * X5WebContainer.
     */
    public ContentView systemWebView;
    /**
     * Used whenever currentWebContainer is an X5WebContainer; configureX5Extension also reads it
     * and does nothing while it is null.
     */
    public HitTestWebView x5WebView;
    /**
     * Single-value upload callback for the X5 container; it receives one Uri (the camera file or
     * the picked item) or null, and is set to null right after delivery so it fires once.
     */
    public ValueCallback uploadCallback;
    /**
     * Array upload callback for the X5 container, fed by handleFileChooserResult, the camera
     * result branch, or cancelFileChooser with null.
     */
    public ValueCallback uploadCallbackX5;
    /**
     * Array upload callback for the system web view; the same deliver-once-then-null rule applies
     * as for the X5 callbacks.
     */
    public android.webkit.ValueCallback uploadCallbackSystem;
    /**
     * Null until initProgressBar looks it up; the bar's maximum is 100, so progress values are
     * percentages.
     */
    public ProgressBar progressBar;
    /**
     * Handler shared through BrowserApplication; handleDownloadUrl posts to the same application
     * handler when it is not already on the main thread.
     */
    public final Handler mainHandler = BrowserApplication.mainHandler;

    /**
     * Bound only when the splash screen is enabled; onCreate hides it and shows it again only when
     * there is no ad and countdownVisible is set.
     */
    public TextView hintView;
    public DownloadTask downloadTask;

    /**
     * Holds the outcome of the latest checkStoragePermission call or of the latest request with
     * code 1; it is false while a permission dialog is still waiting for the user.
     */
    public boolean permissionGranted;
    /// Current camera capture file, used to hand the URI back to the page on RESULT_OK
    public Uri cameraUri;

    /**
     * At most one permission dialog is tracked; checkStoragePermission dismisses the previous one
     * before building a new one, so repeated calls do not stack dialogs.
     */
    public AlertDialog permissionDialog;

    public ViewGroup bottomToolbar;
    /**
     * Decides which web view every navigation method uses; while it is null, loadUrl returns
     * early, onBackPressed goes straight to the exit logic and onDestroy skips destroying a web
     * view.
     */
    public ViewGroup currentWebContainer;
    public ViewGroup topToolbar;

    /**
     * This and the two frame layouts below are looked up only on the splash path of onCreate, so
     * they stay null when the splash is disabled.
     */
    public WebView webView;
    public FrameLayout webContainer;
    public FrameLayout fullscreenContainer;

    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton homeButton;
    public ImageButton refreshButton;
    public ImageButton menuButton;

    public ImageView logoView;
    public EditText urlInput;
    public TextView titleView;
    public Button leftButton;
    public Button centerButton;
    public Button rightButton;
    public View bottomBar;
    /**
     * Created in onCreate from a separate layout with wrap-content size; outside touches dismiss
     * it, and its two items use action codes 5 and 11.
     */
    public PopupWindow popupWindow;
    /**
     * Bound to this activity in the constructor because the field is final; onDestroy removes all
     * its pending messages so none are handled after teardown.
     */
    public final UiMessageHandler delayedHandler;

    static {
        emptyString();
        noop("", "");
        String[] keys = new String[2];
        keys[0] = StringDecoder.decode("");
        emptyString();
        noop("", "");
        keys[1] = StringDecoder.decode("");
        lookupKeys = keys;
        emptyString();
        noop("", "");
        fileNamePattern = Pattern.compile(StringDecoder.decode(""),
                Pattern.CASE_INSENSITIVE);
        lastBackPressTime = 0L;
        emptyString();
    }

    /**
     * Sets starting values before onCreate runs; delayedHandler has to be created here because it
     * is a final instance field.
     */
    public MainActivity() {
        emptyString();
        noop("", "");
        currentUrl = "";
        progressBar = null;
        permissionGranted = false;
        delayedHandler = new UiMessageHandler(this);
        emptyString();
    }

    /**
     * Checks whether {@code url} starts with one of the recognised prefixes.
     *
     * @param url the URL string to inspect
     * @return {@code true} if the URL starts with one of the prefixes
     */
    public static boolean startsWithKnownScheme(MainActivity activity, String url) {
        // The nested negative tests form an OR chain over four decoded prefixes, checked in order,
        // so the first prefix that matches returns true and the rest are skipped; a null url
        // throws NullPointerException at the first test.
        emptyString();
        if (!url.startsWith(StringDecoder.decode(""))) {
            emptyString();
            noop("", "");
            if (!url.startsWith(StringDecoder.decode(""))) {
                emptyString();
                noop("", "");
                if (!url.startsWith(StringDecoder.decode(""))) {
                    emptyString();
                    if (!url.startsWith(StringDecoder.decode(""))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Opens an intent URL, falling back to a plain intent when nothing can handle it
    public static void openIntentUrl(MainActivity activity, String url) {
        try {
            // URI_INTENT_SCHEME parses the full intent syntax, including action, extras and
            // package, from the string, and throws URISyntaxException on malformed input, which
            // the catch below logs.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Adding CATEGORY_BROWSABLE and clearing the component and selector makes the intent
            // resolve only by its action, data and categories, rather than by a class named inside
            // the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // When no activity matches the parsed intent, it is replaced by a plain intent whose
            // action depends on whether the URL contains the decoded marker; both replacements
            // carry the whole URL as their data.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                emptyString();
                if (url.contains(StringDecoder.decode(""))) {
                    emptyString();
                    String action = StringDecoder.decode("");
                    intent = new Intent(action);
                    intent.setData(Uri.parse(url));
                } else {
                    emptyString();
                    noop("", "");
                    String action = StringDecoder.decode("");
                    Uri uri = Uri.parse(url);
                    intent = new Intent(action, uri);
                }
            }
            // Throws ActivityNotFoundException if even the replacement intent has no handler; the
            // catch logs the message and the method returns without a result.
            activity.startActivity(intent);
        } catch (Exception e) {
            emptyString();
            Log.e("", e.getMessage());
        }
        emptyString();
    }

    // Extracts a filename from the URL path; falls back to a name built from the URL's hash code
    public static String fileNameFromUrl(String url) {
        emptyString();
        try {
            // getPath drops the query and fragment, so for a URL ending in /files/report.pdf?x=1
            // the path is /files/report.pdf.
            String path = new URL(url).getPath();
            emptyString();
            if (path.endsWith("")) {
                path = path.substring(0, path.length() - 1);
            }

            // The name is taken only when a slash exists and at least one character follows it:
            // for /a/b.txt, lastSlash is 2 and length-1 is 7, so b.txt is percent-decoded and
            // returned; a path with no slash falls through to the generated name.
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash >= 0 && lastSlash < path.length() - 1) {
                // URLDecoder also turns '+' into a space and throws IllegalArgumentException on a
                // broken % escape; that exception is caught below and leads to the generated name.
                String decoded = URLDecoder.decode(path.substring(lastSlash + 1), StandardCharsets.UTF_8.name());
                if (decoded.contains("")) {
                    decoded = decoded.substring(0, decoded.indexOf(""));
                }
                emptyString();
                return decoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        emptyString();
        noop("", "");
        // The fallback name is a decoded prefix, then the absolute hash code of the whole URL,
        // then a decoded suffix, so the same URL always maps to the same name; Math.abs of
        // Integer.MIN_VALUE stays negative, so in that one case the number keeps its minus sign.
        String str3 = StringDecoder.decode("");
        StringBuilder sb = new StringBuilder(str3);
        sb.append(Math.abs(url.hashCode()));
        emptyString();
        noop("", "");
        String str4 = StringDecoder.decode("");
        sb.append(str4);

        String newName = sb.toString();
        emptyString();
        return newName;
    }

    // Asks the server for the file name, following redirects; falls back to the URL path
    public static String resolveFileName(String url) {
        HttpURLConnection connection = null;
        try {
            // Each call opens its own connection, and the finally block disconnects it, including
            // in every level of the redirect recursion.
            connection = (HttpURLConnection) new URL(url).openConnection();
            emptyString();
            connection.setRequestMethod(StringDecoder.decode(""));
            // Connect and read each wait at most 5000 ms, so a stalled server costs up to about
            // ten seconds before the catch uses the URL-path name.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            emptyString();
            noop("", "");
            String propertyName = StringDecoder.decode("");
            emptyString();
            connection.setRequestProperty(propertyName, StringDecoder.decode(""));
            // getResponseCode sends the request and blocks; on Android's main thread this throws
            // NetworkOnMainThreadException, which the catch turns into the URL-path fallback.
            int responseCode = connection.getResponseCode();
            // Only 301, 302 and 303 are followed; the method calls itself with the value of the
            // decoded header, and the name from the final response wins.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                emptyString();
                String redirected = resolveFileName(connection.getHeaderField(StringDecoder.decode("")));
                emptyString();
                return redirected;
            }
            emptyString();
            // A non-empty file name parsed from this header takes priority; a missing header, an
            // empty header, or a null or empty parse result all fall back to fileNameFromUrl on
            // the original url.
            String headerField = connection.getHeaderField(StringDecoder.decode(""));
            if (headerField != null && !headerField.isEmpty()) {
                String fileName = parseContentDisposition(headerField);
                if (fileName != null && !fileName.isEmpty()) {
                    emptyString();
                    return fileName;
                }
            }
            String fallback = fileNameFromUrl(url);
            emptyString();
            return fallback;
        } catch (Exception e) {
            e.printStackTrace();
            String fallback = fileNameFromUrl(url);
            emptyString();
            return fallback;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Takes two strings and does nothing, so its calls have no effect on the logic around them.
     */
    public static void noop(String a, String b) {
    }

    // Opens the URL in a matching installed browser, or lets the user choose one
    public static void openInBrowser(Activity activity, String url) {
        PackageManager packageManager = activity.getPackageManager();
        emptyString();
        noop("", "");
        // Builds a query intent from a decoded action and category to list installed activities
        // that can handle it; MATCH_DEFAULT_ONLY limits the list to activities that accept
        // default-category intents.
        String queryAction = StringDecoder.decode("");
        Intent queryIntent = new Intent(queryAction, null);
        emptyString();
        queryIntent.addCategory(StringDecoder.decode(""));
        List<ResolveInfo> list = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        emptyString();
        String viewAction = StringDecoder.decode("");
        if (list != null && list.size() > 0) {
            for (ResolveInfo info : list) {
                // Lowercases with Locale.ROOT so the label match does not change with the device
                // language, for example with the Turkish dotted and dotless i.
                String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
                        .toLowerCase(Locale.ROOT);
                emptyString();
                noop("", "");
                // The nested negative tests mean a label passes if it contains any of the three
                // decoded markers; the first passing entry in list order is launched and the
                // method returns.
                if (!label.contains(StringDecoder.decode(""))) {
                    emptyString();
                    if (!label.contains(StringDecoder.decode(""))) {
                        emptyString();
                        if (!label.contains(StringDecoder.decode(""))) {
                            continue;
                        }
                    }
                }
                Intent launchIntent = new Intent();
                launchIntent.setAction(viewAction);
                launchIntent.setData(Uri.parse(url));
                ActivityInfo activityInfo = info.activityInfo;
                // setClassName makes the launch explicit, so no chooser appears and that exact
                // activity opens the URL.
                launchIntent.setClassName(activityInfo.packageName, activityInfo.name);
                activity.startActivity(launchIntent);
                emptyString();
                return;
            }
        }
        // Reached when nothing matched; the implicit intent is shown in a chooser only when
        // resolveActivity finds a handler, otherwise the method does nothing.
        Intent launchIntent = new Intent();
        launchIntent.setAction(viewAction);
        launchIntent.setData(Uri.parse(url));
        if (launchIntent.resolveActivity(activity.getPackageManager()) != null) {
            launchIntent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(launchIntent, activity.getString(2131492908)));
        }
        emptyString();
    }

    // Extracts the file name from a header value
    public static String parseContentDisposition(String header) {
        emptyString();
        noop("", "");
        emptyString();
        // Any exception in here, including NullPointerException for a null header or a bad %
        // escape, is printed and the method returns null.
        try {
            emptyString();
            noop("", "");
            // First attempt: when the header contains the decoded marker, the decoded regex is
            // expected to give the charset in group 1 and the encoded name in group 2, and the
            // name is decoded with that charset.
            if (header.contains(StringDecoder.decode(""))) {
                emptyString();
                noop("", "");
                Matcher matcher = Pattern.compile(StringDecoder.decode(""),
                        Pattern.CASE_INSENSITIVE).matcher(header);
                if (matcher.find()) {
                    String charset = matcher.group(1);
                    String encoded = matcher.group(2);
                    try {
                        String decoded = URLDecoder.decode(encoded, charset);
                        emptyString();
                        return decoded;
                    } catch (UnsupportedEncodingException e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            String decoded = URLDecoder.decode(encoded, StandardCharsets.UTF_8);
                            emptyString();
                            return decoded;
                        }
                    }
                }
            }
            // Second attempt when the first found nothing: group 1 of fileNamePattern is the raw
            // value.
            Matcher matcher = fileNamePattern.matcher(header);
            if (matcher.find()) {
                String value = matcher.group(1);
                // When the value starts and ends with one of the two tested delimiter pairs, its
                // first and last characters are cut before UTF-8 percent-decoding; otherwise the
                // whole value is decoded.
                String decoded = URLDecoder.decode(value.startsWith("") && value.endsWith("")
                                || value.startsWith("") && value.endsWith("") ? value.substring(1, value.length() - 1) : value,
                        StandardCharsets.UTF_8.name());
                emptyString();
                return decoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyString();
        return null;
    }

    /**
     * Returns an empty string, and every call in this class discards the result.
     */
    public static String emptyString() {
        return "";
    }

    /**
     * Shows whether back and forward are possible on the active web view: alpha 255 is fully
     * opaque and 120 is about 47 percent, so buttons that cannot navigate look dimmed but stay
     * clickable.
     */
    public final void updateNavButtons() {
        if (currentWebContainer instanceof X5WebContainer) {
            if (x5WebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }
            if (x5WebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        } else {
            if (systemWebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }
            if (systemWebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        }
        emptyString();
    }

    public final boolean checkStoragePermission() {
        // Reset first, so the method returns false whenever it shows a dialog; the user's choice
        // in that dialog is handled later by ActionDialogListener, not by this return value.
        permissionGranted = false;
        int sdk = Build.VERSION.SDK_INT;
        // API 30 and above check all-files access with Environment.isExternalStorageManager; the
        // dialog offers a secondary DismissListener(6) button and a primary
        // ActionDialogListener(0) button.
        if (sdk >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                AlertDialog dialog = permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    permissionDialog = null;
                }
                AlertBuilder builder = new AlertBuilder(this);
                DialogParams params = builder.params;
                params.title = params.context.getText(2131492931);
                params.message = params.context.getText(2131492917);
                DismissListener dismissListener = new DismissListener(6);
                params.secondaryText = params.context.getText(2131492907);
                params.secondaryListener = dismissListener;
                ActionDialogListener listener = new ActionDialogListener(0, this);
                params.primaryText = params.context.getText(2131492909);
                params.primaryListener = listener;
                (permissionDialog = builder.create()).show();
            } else {
                permissionGranted = true;
            }
        } else if (sdk > Build.VERSION_CODES.M) {
            emptyString();
            noop("", "");
            if (ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode(""))
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = permissionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    permissionDialog = null;
                }
                AlertBuilder builder = new AlertBuilder(this);
                DialogParams params = builder.params;
                params.title = params.context.getText(2131492931);
                params.message = params.context.getText(2131492917);
                ActionDialogListener listener = new ActionDialogListener(1, this);
                params.primaryText = params.context.getText(2131492909);
                params.primaryListener = listener;
                (permissionDialog = builder.create()).show();
            } else {
                permissionGranted = true;
            }
        } else {
            permissionGranted = true;
        }
        return permissionGranted;
    }

    // Clears the clipboard
    public final void clearClipboard() {
        emptyString();
        noop("", "");
        // The system service is looked up by a decoded name; a null manager skips the work.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));

        if (clipboard != null) {
            // Re-sets the current clip and then sets the text; if either call throws, for example
            // when there is no primary clip to set, the empty catch swallows it and the activity
            // carries on.
            try {
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                emptyString();
                clipboard.setText("");
            } catch (Exception e) {
            }
        }
        emptyString();
    }

    /**
     * 配置X5
     */
    public final void configureX5Extension() {
        com.tencent.smtt.sdk.WebView x5 = this.x5WebView;
        // Does nothing unless the X5 view exists and reports an extension, for example when the X5
        // core has not loaded.
        if (x5 != null && x5.getX5WebViewExtension() != null) {
            // Two boolean entries and one int entry set to 2, all under decoded keys, are passed
            // together to invokeMiscMethod under a decoded method name.
            Bundle data = new Bundle();

            emptyString();
            noop("", "");
            data.putBoolean(StringDecoder.decode(""), true);
            emptyString();
            noop("", "");
            data.putBoolean(StringDecoder.decode(""), false);
            emptyString();
            data.putInt(StringDecoder.decode(""), 2);

            IX5WebViewExtension x5Ext = this.x5WebView.getX5WebViewExtension();
            emptyString();

            x5Ext.invokeMiscMethod(StringDecoder.decode(""), data);
        }
        emptyString();
    }

    public final void exitOnDoubleBack() {
        // Without an exit confirmation, back must be pressed twice within 2000 ms: a press at
        // 10,000 shows the toast and stores 10,000; a second at 11,500 differs by 1,500, so the
        // app finishes and exits the process; a second at 12,500 differs by 2,500, so the toast
        // shows again and the time is reset.
        if (!AppSettings.confirmExit) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(getApplicationContext(), getString(2131492928), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit(0) ends the whole process after finish, not only this activity.
                System.exit(0);
            }
            emptyString();
            return;
        }
        // With confirmation enabled, a MessageDialog is shown instead; its positive button runs
        // ActionDialogListener(3) and its negative one runs DismissListener(7).
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.title = activity.getString(2131492931);
        messageDialog.message = getString(2131492912);
        String positiveText = activity.getString(2131492909);
        ActionDialogListener positiveListener = new ActionDialogListener(3, this);
        messageDialog.positiveText = positiveText;
        messageDialog.positiveListener = positiveListener;
        String negativeText = getString(2131492924);
        DismissListener negativeListener = new DismissListener(7);
        messageDialog.negativeText = negativeText;
        messageDialog.negativeListener = negativeListener;
        messageDialog.show();
        emptyString();
    }

    /**
     * Prompts the user for the configured permissions if not already granted
     */
    public final void requestPermissions() {
        // Also initialises the analytics SDK, but only when a non-empty key is configured; this
        // happens before, and regardless of, the permission logic below.
        String appKey = AppSettings.umengKey;
        emptyString();
        boolean noAppKey = appKey.equals("");
        if (!noAppKey) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        // Permission prompting runs only when enabled and on API 22 or later.
        if (AppSettings.permissionRequestEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String permissionsConfig = AppSettings.permissionGroups;
            emptyString();
            // The configuration is split into flags, and the group checks run only when exactly
            // four parts result; each part goes through Boolean.parseBoolean, so only "true" in
            // any letter case enables a group.
            String[] permissionsArr = permissionsConfig.split("");

            boolean needsRequest = false;

            List<String> permissionList = new ArrayList<>();
            // Example: parts true, false, false, true add the first and fourth groups, four
            // permissions in all, and one request is made if any of them is not yet granted; the
            // list also keeps permissions that are already granted.
            if (permissionsArr.length == 4) {
                boolean requestFirstGroup = Boolean.parseBoolean(permissionsArr[0]);
                boolean requestSecondGroup = Boolean.parseBoolean(permissionsArr[1]);
                boolean requestThirdGroup = Boolean.parseBoolean(permissionsArr[2]);
                boolean requestFourthGroup = Boolean.parseBoolean(permissionsArr[3]);
                if (requestFirstGroup) {
                    emptyString();
                    noop("", "");
                    String firstPermission = StringDecoder.decode("");
                    int result = ContextCompat.checkSelfPermission(this, firstPermission);
                    emptyString();
                    String secondPermission = StringDecoder.decode("");
                    // As the first group, this assignment can set needsRequest directly; each
                    // later group ORs its result in, so an earlier true is never lost.
                    needsRequest = result != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, secondPermission) != PackageManager.PERMISSION_GRANTED;
                    permissionList.add(firstPermission);
                    permissionList.add(secondPermission);
                }
                if (requestSecondGroup) {
                    emptyString();
                    String permission = StringDecoder.decode("");
                    needsRequest = needsRequest || ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
                    permissionList.add(permission);
                }
                if (requestThirdGroup) {
                    emptyString();
                    noop("", "");
                    String permission = StringDecoder.decode("");
                    needsRequest = needsRequest || ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
                    permissionList.add(permission);
                }
                if (requestFourthGroup) {
                    emptyString();
                    noop("", "");
                    String laterPermission = StringDecoder.decode("");
                    emptyString();
                    String earlierPermission = StringDecoder.decode("");
                    needsRequest = needsRequest
                            || ContextCompat.checkSelfPermission(this, earlierPermission) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, laterPermission) != PackageManager.PERMISSION_GRANTED;
                    permissionList.add(earlierPermission);
                    permissionList.add(laterPermission);
                }
            }
            if (needsRequest) {
                // Request code 1 is shared with the update check in onCreate;
                // onRequestPermissionsResult reads only the first grant result for this code.
                ActivityCompat.requestPermissions(this,
                        permissionList.toArray(new String[0]), 1);
            }
        }
        emptyString();
    }

    public final void initProgressBar() {
        progressBar = (ProgressBar) findViewById(2131230878);
        // A maximum of 100 lets callers pass page-load progress as a percentage.
        progressBar.setMax(100);
        try {
            // If the custom drawable cannot be loaded, the exception is swallowed and the bar
            // keeps its default look.
            Drawable drawable = getResources().getDrawable(2131165293);
            progressBar.setProgressDrawable(drawable);
        } catch (Exception e) {
        }
        emptyString();
    }

    // Handles a download request: runs a page command, saves an inline image, or checks the headers before downloading
    public final boolean handleDownloadUrl(Activity activity, String url) {
        // Returns false when downloads are disabled, true when this method handled the URL itself
        // or passed it on, and false when the header probe rejects or fails.
        if (!AppSettings.downloadEnabled) {
            AppUtils.showToast(activity, activity.getString(2131492922));
            return false;
        }
        emptyString();
        noop("", "");
        // For URLs with the first decoded prefix, a toast is shown and true is returned even if
        // the inner prefix test fails, so nothing else handles them.
        if (url.startsWith(StringDecoder.decode(""))) {
            AppUtils.showToast(this, activity.getString(2131492937));
            emptyString();
            if (url.startsWith(StringDecoder.decode(""))) {
                emptyString();
                String prefix = StringDecoder.decode("");
                // The text is built as a prefix, the url, a middle part, the url again and a
                // suffix, then a command prefix is put in front; CallbackTask code 9 is posted to
                // the container so it runs later on the UI thread.
                StringBuilder builder = new StringBuilder(prefix).append(url);
                emptyString();
                noop("", "");
                StringBuilder builder1 = builder.append(StringDecoder.decode(""))
                        .append(url);
                emptyString();
                String wrapped = builder1.append(StringDecoder.decode(""))
                        .toString();
                emptyString();
                String commandPrefix = StringDecoder.decode("");
                String command = new StringBuilder(commandPrefix).append(wrapped).toString();
                currentWebContainer.post(new CallbackTask(this, 9, command));
            }
            return true;
        }
        emptyString();
        noop("", "");
        boolean isInlineImage = url.startsWith(StringDecoder.decode(""));
        String savedPath = null;
        Object savedTarget = null;
        if (isInlineImage) {
            AppUtils.showToast(this, activity.getString(2131492937));
            Random random = new Random();
            StringBuffer buffer = new StringBuffer();
            // Builds a 10-character random base name; nextInt(9) gives 0 to 8, so only the first
            // nine characters of the decoded alphabet can appear, giving 9^10, about 3.5 billion,
            // possible names.
            for (int i = 0; i < 10; i++) {
                int nextInt = random.nextInt(9);
                emptyString();
                noop("", "");
                buffer.append(StringDecoder.decode("").charAt(nextInt));
            }
            String baseName = buffer.toString();
            Bitmap bitmap;
            if (url.isEmpty()) {
                bitmap = null;
            } else {
                emptyString();
                // When the url contains the tested separator, only the second part after splitting
                // is treated as Base64; otherwise the whole url is.
                byte[] bytes = Base64.decode(url.contains("") ? url.split("")[1] : url, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not a supported image, which
                // leads to the error toast below instead of a save.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            if (bitmap == null) {
                emptyString();
                AppUtils.showToast(this,
                        StringDecoder.decode(""));
            } else {
                int sdk = Build.VERSION.SDK_INT;
                emptyString();
                String savedMessage = StringDecoder.decode("");
                emptyString();
                noop("", "");
                String mimeType = StringDecoder.decode("");
                emptyString();
                noop("", "");
                String extension = StringDecoder.decode("");
                // On API 29 and above the image goes through MediaStore with a display name, MIME
                // type and a relative path under Pictures, so no direct file path is used; success
                // is marked by the inserted Uri.
                if (sdk >= 29) {
                    ContentValues values = new ContentValues();
                    String displayName = baseName + extension;
                    emptyString();
                    noop("", "");
                    values.put(StringDecoder.decode(""), displayName);
                    emptyString();
                    values.put(StringDecoder.decode(""), mimeType);
                    String pictures = Environment.DIRECTORY_PICTURES;
                    emptyString();
                    String relativePath = pictures + StringDecoder.decode("");
                    emptyString();
                    noop("", "");
                    values.put(StringDecoder.decode(""), relativePath);
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        try {
                            OutputStream stream = contentResolver.openOutputStream(uri);
                            if (stream != null) {
                                // PNG is lossless and ignores the quality value of 100.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.close();
                                savedTarget = uri;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (savedTarget != null) {
                        AppUtils.showToast(this, savedMessage);
                    }
                } else {
                    // Below API 29 the file is written straight into a decoded subfolder of the
                    // public Pictures directory, which is created if missing.
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    emptyString();
                    String folderName = StringDecoder.decode("");
                    File folder = new File(picturesDir, folderName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String fileName = baseName + extension;
                    File file = new File(folder, fileName);
                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        // savedPath is set only when compress reports success, so a partial write
                        // leaves savedTarget null and skips both the scan and the toast.
                        if (compressed) {
                            savedPath = file.getAbsolutePath();
                            savedTarget = savedPath;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (savedTarget != null) {
                        // The media scan registers the new file with the media store so gallery
                        // apps can list it; MediaScanLogger receives the completion callback.
                        MediaScannerConnection.scanFile(this, new String[]{savedPath}, new String[]{mimeType}, new MediaScanLogger());
                        AppUtils.showToast(this, savedMessage);
                    }
                }
            }
            // True is returned for every inline-image URL, whether or not the bitmap was decoded
            // and saved.
            return true;
        }
        try {
            URL parsedUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
            emptyString();
            noop("", "");
            HttpURLConnection requestConnection;
            // URLs with the decoded prefix are cast to HttpsURLConnection; both branches then use
            // a GET request.
            if (url.startsWith(StringDecoder.decode(""))) {
                HttpsURLConnection secureConnection = (HttpsURLConnection) parsedUrl.openConnection();
                requestConnection = secureConnection;
            } else {
                requestConnection = (HttpURLConnection) parsedUrl.openConnection();
            }
            emptyString();
            noop("GET", "GET");
            requestConnection.setRequestMethod("GET");
            // getHeaderFields performs the request; on the main thread Android raises
            // NetworkOnMainThreadException, which the catch turns into a false return.
            Map<String, List<String>> headerFields = requestConnection.getHeaderFields();
            emptyString();
            noop("", "");
            List<String> list = headerFields.get(StringDecoder.decode(""));
            // A missing header, or a header whose listed values contain the decoded marker, makes
            // the method return false after disconnecting.
            if (list == null) {
                requestConnection.disconnect();
                return false;
            }
            String headerText = list.toString();
            emptyString();
            noop("", "");
            if (headerText.contains(StringDecoder.decode(""))) {
                requestConnection.disconnect();
                return false;
            }
            emptyString();
            noop("", "");
            List<String> list1 = headerFields.get(StringDecoder.decode(""));
            if (list1 != null) {
                // A second header, when present, is stored through WebUtils.putHeader under the
                // url, in the list's toString form.
                WebUtils.putHeader(url, list1.toString());
            }
            requestConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        UrlResolveTask task = new UrlResolveTask(this, activity, url);
        // UrlResolveTask runs at once if this is the main thread and is otherwise posted to the
        // main handler, so it always runs on the main thread.
        if (BrowserApplication.mainThreadId == android.os.Process.myTid()) {
            task.run();
        } else {
            BrowserApplication.mainHandler.post(task);
        }
        return true;
    }

    public final void loadDefaultUrl() {
        String homeUrl = this.currentUrl = AppSettings.homeUrl;
        emptyString();
        noop("", "");
        // When the home setting contains the separator, one entry is chosen at random; with three
        // entries each has a one-in-three chance per call.
        if (homeUrl.contains("")) {
            String[] splitList = this.currentUrl.split("");
            this.currentUrl = splitList[new Random().nextInt(splitList.length)];
        }
        StringBuilder builder = new StringBuilder().append(this.currentUrl);
        String selectedUrl = this.currentUrl;
        emptyString();
        String separator = "";
        noop("", "");
        // A separator is chosen by whether the chosen URL already contains the tested text, and
        // then a decoded parameter name is appended.
        if (selectedUrl.contains("")) {
            emptyString();
            separator = "";
            noop("", "");
        }
        StringBuilder builder1 = builder.append(separator);
        emptyString();
        noop("", "");
        StringBuilder builder2 = builder1.append(StringDecoder.decode(""));
        int counter = FileRegistry.counter;
        ContentResolver contentResolver = getContentResolver();
        emptyString();
        noop("", "");
        // The device key joins a secure setting, the package name and Build.SERIAL before hashing,
        // so different apps on one device get different keys.
        String deviceKey = Settings.Secure.getString(contentResolver, StringDecoder.decode(""))
                + getPackageName() + Build.SERIAL;
        try {
            emptyString();
            byte[] digest = MessageDigest.getInstance("").digest(deviceKey.getBytes());
            StringBuilder hex = new StringBuilder();
            // Each byte is masked to 0-255 and written as two hex digits, padding single digits:
            // 0x0F and 0xA3 become 0f and a3.
            for (int i = 0; i < digest.length; i++) {
                String part = Integer.toHexString(digest[i] & 0xff);
                if (part.length() < 2) {
                    hex.append(0);
                }
                hex.append(part);
            }
            // Only the first 10 hex characters, the first five digest bytes, are kept; if the
            // algorithm is unavailable, the unhashed joined string is appended instead.
            deviceKey = hex.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        this.currentUrl = builder2.append(deviceKey).toString();
        topToolbar.setVisibility(View.VISIBLE);

        URL launchUrl = this.initialUrl;
        // A URL from the launch intent takes priority over the home URL, but currentUrl is still
        // updated either way; the top bar is shown and the bottom bar hidden around the load.
        if (launchUrl == null) {
            loadUrl(this.currentUrl);
        } else {
            loadUrl(launchUrl.toString());
        }
        bottomToolbar.setVisibility(View.GONE);

        emptyString();
    }

    // Handles incoming event bus messages
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageEvent event) {
        int messageCode = event.code;
        boolean appReady = BrowserApplication.ready;
        // The two codes are tested separately: 33221 loads the event's data string as a URL, and
        // 332341 starts a PopupCountdownTimer in mode 1.
        if (messageCode == 33221) {
            loadUrl(event.data);
        }
        if (event.code == 332341) {
            PopupCountdownTimer timer = new PopupCountdownTimer(this, 1);
            timer.start();
        }
        emptyString();
    }

    /**
     * Loads the given URL into the currently active WebView container.
     *
     * @param url the URL to load
     */
    public final void loadUrl(String url) {
        try {
            // Returns silently while no container is active, and any exception from loading is
            // swallowed.
            ViewGroup container = this.currentWebContainer;
            if (container == null) {
                emptyString();
                return;
            }
            if (container instanceof X5WebContainer) {
                x5WebView.loadUrl(url);
            } else {
                systemWebView.loadUrl(url);
            }
            // Focus goes to the container after the load call so it receives the following input.
            this.currentWebContainer.requestFocus();
        } catch (Exception e) {
        }
        emptyString();
    }

    /**
     * Delivers the files picked in the chooser to the pending upload callback
     * of the active WebView.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (currentWebContainer instanceof X5WebContainer) {
            // Only request code 10000 with a pending array callback is handled; otherwise the
            // method returns without clearing anything.
            if (requestCode != 10000 || uploadCallbackX5 == null) {
                emptyString();
                return;
            }
            Uri[] result = null;
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // Multiple picks arrive in ClipData and fill the array in order, but a non-null
                // data string then replaces them with a single Uri, so when both are present the
                // single item wins.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            // A cancelled or data-less result delivers null, which tells the page the chooser
            // ended without files; the callback is then cleared so it cannot fire twice.
            uploadCallbackX5.onReceiveValue(result);
            uploadCallbackX5 = null;
        } else {
            if (requestCode == 10000 && uploadCallbackSystem != null) {
                Uri[] result = null;
                if (resultCode == RESULT_OK && intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();

                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
                uploadCallbackSystem.onReceiveValue(result);
                uploadCallbackSystem = null;
            }
        }
        emptyString();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        emptyString();
        noop("", "");
        String logPrefix = StringDecoder.decode("");
        // Builds a log line from decoded labels, the request code, the result code and the intent.
        StringBuilder builder = new StringBuilder(logPrefix).append(requestCode);
        emptyString();
        noop("", "");
        StringBuilder builder1 = builder.append(StringDecoder.decode("")).append(resultCode);
        emptyString();
        String logMessage = builder1.append(StringDecoder.decode("")).append(data).toString();
        emptyString();
        Log.e("", logMessage);

        // On RESULT_OK, request code 11 hands cameraUri to the array callback, or in the X5 case
        // to the single-value callback when no array callback waits.
        if (resultCode == RESULT_OK) {
            if (currentWebContainer instanceof X5WebContainer) {
                if (requestCode != 0) {
                    if (requestCode == 11) {
                        if (uploadCallbackX5 != null) {
                            uploadCallbackX5.onReceiveValue(new Uri[]{cameraUri});
                            uploadCallbackX5 = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(cameraUri);
                            uploadCallback = null;
                        }
                    }
                }
            } else {
                if (requestCode != 0) {
                    if (requestCode == 11) {
                        if (uploadCallbackSystem != null) {
                            uploadCallbackSystem.onReceiveValue(new Uri[]{cameraUri});
                            uploadCallbackSystem = null;
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            cancelFileChooser();
        }

        // For the picker request code, X5 gives the array callback the full parse in
        // handleFileChooserResult and gives the single-value callback just data.getData(), or null
        // when not OK.
        if (requestCode == 10000) {
            if (currentWebContainer instanceof X5WebContainer) {
                if (uploadCallback == null && uploadCallbackX5 == null) {
                    emptyString();
                    return;
                }
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                if (uploadCallbackX5 != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            } else {
                if (uploadCallbackSystem == null) {
                    emptyString();
                    return;
                }
                if (data != null && resultCode == RESULT_OK) {
                    data.getData();
                }
                if (uploadCallbackSystem != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                }
            }
        }
        emptyString();
    }

    @Override
    public final void onBackPressed() {
        // When a web view has history it goes back one page; otherwise, including when no
        // container is set, the double-press or confirm-dialog exit runs.
        ViewGroup container = this.currentWebContainer;
        if (container instanceof X5WebContainer) {
            if (container != null && x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                exitOnDoubleBack();
            }
        } else {
            if (container != null && systemWebView.canGoBack()) {
                systemWebView.goBack();
            } else {
                exitOnDoubleBack();
            }
        }
        emptyString();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            // The library name comes from a literal; SecurityException and UnsatisfiedLinkError
            // are ignored, so startup continues if the library cannot load.
            System.loadLibrary("");
        } catch (SecurityException | UnsatisfiedLinkError unused) {
        }
        super.onCreate(bundle);

        activity = this;

        // The window setup comes before setContentView because requestWindowFeature throws if
        // called after content has been set.
        if (AppSettings.fullscreen) {
            int i = Build.VERSION.SDK_INT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The cutout mode is applied only on API 28 and above, where display cutout attributes
            // exist.
            if (i >= Build.VERSION_CODES.P) {
                CutoutCompat.applyCutoutMode(attributes);
            }
            getWindow().setAttributes(attributes);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            if (i > Build.VERSION_CODES.O) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        emptyString();

        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string, and
        // nothing here catches it, so a bad value stops onCreate.
        if (!"".equals(AppSettings.statusBarColor)) {
            AppUtils.applyStatusBarColor(this, Color.parseColor(AppSettings.statusBarColor));
        }
        emptyString();
        noop("", "");

        if (!"".equals(AppSettings.orientation)) {
            emptyString();
            // Sets a fixed orientation: portrait when the inner comparison matches, landscape
            // otherwise.
            setRequestedOrientation("".equals(AppSettings.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // When the launch brought an existing task to the front, this new instance finishes at
        // once and none of the setup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            emptyString();
            return;
        }
        Hashtable cache = SharedCache.values;
        emptyString();
        String cacheKey = StringDecoder.decode("");
        String cachedValue;
        // A missing cache key counts as an empty value; the ad is skipped when the cached value
        // equals the tested literal or when the splash is disabled.
        if (cache.containsKey(cacheKey)) {
            cachedValue = (String) cache.get(cacheKey);
        } else {
            emptyString();
            cachedValue = "";
            noop("", "");
        }
        emptyString();
        noop("", "");
        boolean skipAd = cachedValue.equals("");
        if (!AppSettings.splashEnabled) {
            skipAd = true;
        }
        // Permissions are requested at once only when the ad is skipped.
        if (skipAd) {
            requestPermissions();
        }

        setContentView(2131427365);
        View popupView = getLayoutInflater().inflate(2131427369, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        ActionClickListener listener = new ActionClickListener(this, 5);
        popupView.findViewById(2131230896).setOnClickListener(listener);
        ActionClickListener listener2 = new ActionClickListener(this, 11);
        popupView.findViewById(2131230897).setOnClickListener(listener2);

        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // register throws if the subscriber is already registered, so it is called only when
        // isRegistered reports false.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getData() is null for a plain launch, and the resulting NullPointerException is
                // swallowed; data that java.net.URL cannot parse prints a MalformedURLException;
                // in both cases initialUrl stays null.
                String dataUrl = intent.getData().toString();
                initialUrl = new URL(dataUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        try {
            // Build.VERSION.SDK is a string and is parsed here; hardware acceleration is requested
            // only from API 11.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        bottomToolbar = (ViewGroup) findViewById(2131230863);
        topToolbar = (ViewGroup) findViewById(2131230862);

        if (!AppSettings.allowScreenshot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        backButton = (ImageButton) findViewById(2131230849);
        forwardButton = (ImageButton) findViewById(2131230852);
        homeButton = (ImageButton) findViewById(2131230851);
        refreshButton = (ImageButton) findViewById(2131230853);
        urlInput = (EditText) findViewById(2131230889);
        menuButton = (ImageButton) findViewById(2131230854);
        logoView = (ImageView) findViewById(2131230846);
        View view = findViewById(2131230893);
        // The top and bottom bar containers follow their settings here; setFullscreen later
        // toggles only the bars that are enabled.
        view.setVisibility(AppSettings.showTopBar ? View.VISIBLE : View.GONE);
        View v2 = findViewById(2131230848);
        v2.setVisibility(AppSettings.showBottomBar ? View.VISIBLE : View.GONE);
        // Each control gets an ActionClickListener with its own code: back 4, forward 6, menu 7,
        // refresh 8, home 9, logo 10; the address field also gets key, focus and text listeners.
        ActionClickListener listener3 = new ActionClickListener(this, 4);
        backButton.setOnClickListener(listener3);
        ActionClickListener listener4 = new ActionClickListener(this, 6);
        forwardButton.setOnClickListener(listener4);
        EnterKeyListener keyListener = new EnterKeyListener(this);
        urlInput.setOnKeyListener(keyListener);
        ActionClickListener listener5 = new ActionClickListener(this, 7);
        menuButton.setOnClickListener(listener5);
        UrlFocusListener focusListener = new UrlFocusListener(this);
        urlInput.setOnFocusChangeListener(focusListener);
        SearchTextWatcher watcher = new SearchTextWatcher(this);
        urlInput.addTextChangedListener(watcher);
        ActionClickListener listener6 = new ActionClickListener(this, 8);
        refreshButton.setOnClickListener(listener6);
        ActionClickListener listener7 = new ActionClickListener(this, 9);
        homeButton.setOnClickListener(listener7);
        ActionClickListener listener8 = new ActionClickListener(this, 10);
        logoView.setOnClickListener(listener8);

        // Queues message 1 on delayedHandler after 10 ms; if the activity is destroyed first,
        // onDestroy removes it.
        delayedHandler.sendEmptyMessageDelayed(1, 10L);

        if (AppSettings.noticeEnabled) {
            String serverMessage = AppSettings.noticeMessage;
            String dialogUrl = AppSettings.noticeUrl;
            boolean isCancel = AppSettings.noticeCancelable;

            // The notice dialog is built as not cancelable; the negative button gets the
            // cancelable setting through CancelClickListener, and the positive button opens the
            // notice URL through DialogClickListener mode 2.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(2131492931))
                    .setMessage(serverMessage)
                    .setCancelable(false)
                    .setNegativeButton(getString(2131492907), new CancelClickListener(isCancel))
                    .setPositiveButton(getString(2131492909), new DialogClickListener(dialogUrl, 2, this));
            Dialog dialog = builder.create();

            if (!isCancel) {
                dialog.setCancelable(false);
            }
            dialog.show();
        }

        if (AppSettings.updateCheckEnabled) {
            String updateUrl = AppSettings.updateUrl;
            boolean isMandatory = AppSettings.forceUpdate;

            // On API 22 and above, two decoded permissions are requested with code 1 if the first
            // is not granted; the request does not block, so the update check thread starts
            // without waiting for the answer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                emptyString();
                String checkedPermission = StringDecoder.decode("");
                if (ContextCompat.checkSelfPermission(this, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                    emptyString();
                    noop("", "");
                    String[] permissions = new String[]{StringDecoder.decode(""),
                            checkedPermission};
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }

            UpdateChecker checker = new UpdateChecker(isMandatory, this, updateUrl);
            new Thread(checker).start();
        }

        // Labelled block so the expired branch can break out and skip the later share prompts.
        shareCheck:
        {
            if (AppSettings.shareCheckEnabled) {
                String share = AppSettings.shareUrl;
                String shareTitle = AppSettings.shareTitle;
                emptyString();
                noop("", "");
                String dateKey = StringDecoder.decode("");
                emptyString();

                int counter = FileRegistry.counter;

                SharedPreferences pres2 = getPreferences(MODE_PRIVATE);
                emptyString();
                String shareKey = StringDecoder.decode("");
                emptyString();
                // The date check runs only when a value is stored under the share key; new
                // Date(String) throws IllegalArgumentException for an empty or unparseable stored
                // date, and nothing here catches it.
                if (!pres2.getString(shareKey, "").equals("")) {
                    String dateStr = getPreferences(MODE_PRIVATE).getString(dateKey, "");
                    // A stored date at or before now shows a non-cancelable dialog whose only
                    // button runs ConfirmClickListener with the share URL and title, then leaves
                    // the block.
                    if (new Date(dateStr).compareTo(new Date()) <= 0) {
                        AlertDialog expiredDialog = new AlertDialog.Builder(this).create();
                        emptyString();
                        noop("", "");
                        expiredDialog.setMessage(StringDecoder.decode(""));
                        emptyString();
                        expiredDialog.setTitle(StringDecoder.decode(""));
                        expiredDialog.setCancelable(false);
                        ConfirmClickListener confirmListener = new ConfirmClickListener(this, share, shareTitle);
                        emptyString();
                        noop("", "");
                        expiredDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), confirmListener);
                        expiredDialog.show();
                        break shareCheck;
                    }
                    emptyString();
                    noop("", "");
                    // While the date is still in the future, a long toast shows it formatted with
                    // the decoded date pattern between a decoded prefix and suffix.
                    String toastPrefix = StringDecoder.decode("");
                    StringBuilder toastBuilder = new StringBuilder(toastPrefix);
                    emptyString();
                    String datePattern = StringDecoder.decode("");
                    DateFormat df = new SimpleDateFormat(datePattern);
                    String string = getPreferences(MODE_PRIVATE).getString(dateKey, "");
                    StringBuilder toastBuilder1 = toastBuilder.append(df.format(new Date(string)));
                    emptyString();
                    Toast.makeText(this,
                            toastBuilder1.append(StringDecoder.decode("")).toString(), Toast.LENGTH_LONG)
                            .show();
                }

                SharedPreferences dataPreferences = getPreferences(MODE_PRIVATE);
                emptyString();
                String preferencesString = dataPreferences.getString(StringDecoder.decode(""), "");
                emptyString();
                noop("", "");
                // When the first stored value is empty, the share dialog appears only if a second
                // stored value differs from AppUtils.deviceId; when it is not empty, the dialog
                // appears every time.
                if (preferencesString.equals("")) {
                    SharedPreferences dataPreferences2 = getPreferences(MODE_PRIVATE);
                    emptyString();
                    noop("", "");
                    if (!dataPreferences2.getString(StringDecoder.decode(""), "").equals(AppUtils.deviceId(this))) {
                        AppUtils.showShareDialog(this, share, shareTitle);
                    }
                } else {
                    AppUtils.showShareDialog(this, share, shareTitle);
                }
            }
        }

        // The bottom toolbar shows only with the splash enabled; loadDefaultUrl hides it again
        // when it loads the home page.
        bottomToolbar.setVisibility(AppSettings.splashEnabled ? View.VISIBLE : View.GONE);

        EditText editText = new EditText(this);
        editText.setOnTouchListener(new TouchListener(2));

        titleView = (TextView) findViewById(2131230874);
        leftButton = (Button) findViewById(2131230872);
        centerButton = (Button) findViewById(2131230875);
        rightButton = (Button) findViewById(2131230873);
        bottomBar = findViewById(2131230861);

        // Block screenshots unless the configuration allows them
        if (!AppSettings.allowScreenshot) {
            // Reached again after the share logic; adding the same flag twice has no further
            // effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Without the splash, the method ends here and the splash views, including hintView and
        // webView, stay unbound.
        if (!AppSettings.splashEnabled) {
            emptyString();
            return;
        }
        RelativeLayout browserGroup = (RelativeLayout) findViewById(2131230883);
        ImageView adImage = (ImageView) findViewById(2131230868);
        webView = (WebView) findViewById(2131230902);
        webContainer = (FrameLayout) findViewById(2131230867);
        TextView primaryText = (TextView) findViewById(2131230895);
        TextView secondaryText = (TextView) findViewById(2131230894);
        fullscreenContainer = (FrameLayout) findViewById(2131230866);
        hintView = (TextView) findViewById(2131230857);

        // With an ad to show, the ad container is shown and the hint hidden; otherwise the
        // container is hidden.
        if (!skipAd && AppSettings.adEnabled) {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            if (webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (webContainer != null) {
                webContainer.setVisibility(View.GONE);
            }
            if (AppSettings.adEnabled) {
                Hashtable cache2 = SharedCache.values;
                emptyString();
                String cacheKey2 = StringDecoder.decode("");
                String cachedValue2;
                if (cache2.containsKey(cacheKey2)) {
                    cachedValue2 = (String) cache2.get(cacheKey2);
                } else {
                    emptyString();
                    cachedValue2 = "";
                    noop("", "");
                }
                emptyString();
                // When ads are enabled but skipped and a cached value is present, a fresh
                // MainActivity is started and this one finishes; the method still continues and
                // wires the listeners below on this instance.
                if (!cachedValue2.equals("")) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }

        // Splash controls get ActionClickListener codes 12, 13, 14, 0 and 1, and the ad image and
        // hint get ViewHideClickListener modes 0 and 1, which also receive the skipAd decision.
        findViewById(2131230895).setOnClickListener(new ActionClickListener(this, 12));
        findViewById(2131230894).setOnClickListener(new ActionClickListener(this, 13));
        findViewById(2131230868).setOnClickListener(new ViewHideClickListener(this, skipAd, 0));
        findViewById(2131230857).setOnClickListener(new ViewHideClickListener(this, skipAd, 1));
        findViewById(2131230870).setOnClickListener(new ActionClickListener(this, 14));
        findViewById(2131230871).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(2131230850).setOnClickListener(new ActionClickListener(this, 1));

        // Hide the hint by default
        hintView.setVisibility(View.GONE);
        // The countdown, in mode 0, starts only when there is no ad to show, and the hint is
        // visible only if countdownVisible is set.
        if (!AppSettings.adEnabled || skipAd) {
            hintView.setVisibility(AppSettings.countdownVisible ? View.VISIBLE : View.GONE);
            new PopupCountdownTimer(this, 0).start();
        }
        emptyString();
    }

    @Override
    public final void onDestroy() {
        // Pending delayed messages are removed first so none are handled against a destroyed
        // activity.
        Handler handler = delayedHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Only the web view for the active container is destroyed; when no container was ever set,
        // none is.
        ViewGroup container = this.currentWebContainer;
        if (container != null) {
            if (container instanceof X5WebContainer) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        emptyString();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is intercepted only while a custom view is shown: the flag is cleared and the
        // configured orientation and fullscreen state are restored before anything else.
        if (i == KeyEvent.KEYCODE_BACK && BrowserApplication.customViewShown) {
            BrowserApplication.customViewShown = false;
            String orientation = AppSettings.orientation;
            emptyString();
            if (!"".equals(orientation)) {
                String orientation1 = AppSettings.orientation;
                emptyString();
                setRequestedOrientation("".equals(orientation1) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setFullscreen(AppSettings.fullscreen);
            // With history navigation enabled, a web view that can go back does so, the nav
            // buttons are refreshed on API 16 and above, and true consumes the key; otherwise the
            // default back handling runs.
            if (AppSettings.backNavigatesHistory) {
                ViewGroup container = this.currentWebContainer;
                if (container instanceof X5WebContainer) {
                    if (container != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                            updateNavButtons();
                        }
                        return true;
                    }
                    return super.onKeyDown(i, keyEvent);
                } else {
                    if (container != null && systemWebView.canGoBack()) {
                        systemWebView.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                            updateNavButtons();
                        }
                        return true;
                    }
                    return super.onKeyDown(i, keyEvent);
                }
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Loads the new intent's URL only when a container is active and the intent carries data;
        // setIntent is not called, so getIntent still returns the launch intent.
        if (intent != null && currentWebContainer != null && intent.getData() != null) {
            loadUrl(intent.getData().toString());
        }
        emptyString();
    }

    @Override
    public final void onPause() {
        super.onPause();
        emptyString();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 1) {
            // Only the first grant result decides: with two permissions requested, first granted
            // and second denied, the flag becomes true; an empty result array, as from an
            // interrupted request, gives false.
            permissionGranted = iArr.length > 0 && iArr[0] == 0;
        }
        emptyString();
    }

    @Override
    public final void onResume() {
        super.onResume();
        emptyString();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the same immersive flags as onCreate each time the window regains focus, for
        // example after a dialog closes, so the system bars hide again.
        if (AppSettings.fullscreen && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        emptyString();
    }

    // Puts the text into the address bar and loads the page that matches it
    public final void openShortcut(String text) {
        urlInput.setText(text);
        emptyString();
        // The four decoded markers are tested in order and the first match loads its own fixed
        // decoded URL; when none matches, only the address text changes and nothing loads.
        if (!text.contains(StringDecoder.decode(""))) {
            emptyString();
            if (!text.contains(StringDecoder.decode(""))) {
                emptyString();
                if (!text.contains(StringDecoder.decode(""))) {
                    emptyString();
                    if (text.contains(StringDecoder.decode(""))) {
                        emptyString();
                        loadUrl(StringDecoder.decode(""));
                    }
                } else {
                    emptyString();
                    loadUrl(StringDecoder.decode(""));
                }
            } else {
                emptyString();
                loadUrl(StringDecoder.decode(""));
            }
        } else {
            emptyString();
            loadUrl(StringDecoder.decode(""));
        }
        emptyString();
    }

    // Shows the list of choices for picking a file to upload
    public final void showPickerDialog() {
        // AppUtils.ensurePermissions runs before the list is shown; the three items come from
        // string resources, a choice goes to ActionDialogListener mode 2, and dismissing without a
        // choice goes to DialogCancelListener.
        AppUtils.ensurePermissions(this);
        String[] items = {getString(2131492905), getString(2131492918), getString(2131492903)};
        AlertBuilder builder = new AlertBuilder(this);
        ActionDialogListener listener = new ActionDialogListener(2, this);
        DialogParams params = builder.params;
        params.items = items;
        params.itemsListener = listener;
        params.cancelListener = new DialogCancelListener(this);
        builder.create().show();
        emptyString();
    }

    public final void cancelFileChooser() {
        // Gives null to every pending callback for the active container and clears it, so the page
        // stops waiting and the next chooser request can set a fresh callback.
        if (currentWebContainer instanceof X5WebContainer) {
            if (uploadCallbackX5 != null) {
                uploadCallbackX5.onReceiveValue(null);
                uploadCallbackX5 = null;
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            if (uploadCallbackSystem != null) {
                uploadCallbackSystem.onReceiveValue(null);
                uploadCallbackSystem = null;
            }
        }
        emptyString();
    }

    // The long-press setting
    public final boolean isLongClickEnabled() {
        return AppSettings.longPressEnabled;
    }

    // Puts the text in the address bar
    public final void onUrlSubmitted(String text) {
        urlInput.setText(text);
    }

    /**
     * 显示或隐藏工具栏、进度条和状态栏，实现全屏/退出全屏
     */
    public final void setFullscreen(boolean fullscreen) {
        // The top and bottom bars are toggled only when enabled in settings, so a bar configured
        // as hidden stays hidden when fullscreen ends; the progress bar is always toggled.
        if (AppSettings.showTopBar) {
            findViewById(2131230893).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
        if (AppSettings.showBottomBar) {
            findViewById(2131230848).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
        findViewById(2131230878).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        // With FLAG_FULLSCREEN as the mask, setFlags changes only that bit: the value sets it on
        // entering fullscreen, and 0 clears it on leaving.
        activity.getWindow().setFlags(
                fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        emptyString();
    }
}

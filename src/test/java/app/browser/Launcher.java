/*
 * Boots MainActivity once under Robolectric and prints what it ended up showing, for inspection by
 * hand rather than assertion. It registers OkDownload's provider, then builds a launcher intent
 * or, when the url system property is set, a VIEW intent. It runs setup and drains the main
 * looper. Finally it prints the last URL loaded into whichever web view is active, the address bar
 * text, and the title and message of any showing alert dialog.
 */
package app.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.browser.webview.X5WebContainer;

// Starts the app as its host would, on request only: mvn -q test -Dtest=Launcher [-Durl=...]
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() {
        Robolectric.setupContentProvider(OkDownloadProvider.class, "app.browser.com.liulishuo.okdownload");
        // An absent or empty url property selects the launcher start.
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks posted during setup so the printed state includes delayed loads and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        // With an X5WebContainer active, the first child of x5WebView is cast to WebView so its
        // shadow can be read; otherwise the system web view is used.
        WebView view = activity.currentWebContainer instanceof X5WebContainer
                ? (WebView) activity.x5WebView.getChildAt(0) : activity.systemWebView;
        System.out.println("loaded: " + shadowOf(view).getLastLoadedUrl());
        System.out.println("address bar: " + activity.urlInput.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("dialog title: " + shadowOf((AlertDialog) dialog).getTitle());
            System.out.println("dialog message: " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }
}

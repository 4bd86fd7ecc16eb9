/*
 * Robolectric tests that launch MainActivity with AppSettings.useX5 on and check that browsing
 * runs through the X5 WebView classes, whose calls land on a platform WebView held inside. Each
 * test launches through launchBehindPrompt and then drives the Robolectric shadow of the platform
 * view from web(activity): it pushes history, calls the clients and listeners that view holds, or
 * sets a hit-test result. It then checks the activity's buttons, loads, dialogs, toasts or saved
 * files. AppSettings fields are static, so the settings that shape a launch are set before it and
 * the others are set mid-test. The idle and idleUntil calls pump queued work before the assertions
 * that depend on it.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.ValueCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.browser.webview.HitTestWebView;

// Browsing with AppSettings.useX5 on, through the X5 classes on the stand-in engine.
public class X5Test extends BrowserTestBase {
    /**
     * Runs before each test, so every launch in this class sees useX5 already on.
     */
    @Before
    public void useX5() {
        AppSettings.useX5 = true;
    }

    @Test
    public void launchAddressBarAndHistoryGoThroughTheX5View() {
        MainActivity activity = launchBehindPrompt();
        assertTrue(activity.currentWebContainer instanceof HitTestWebView);
        assertEquals(2131230903, activity.x5WebView.getId());
        assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
        // loaded reports currentUrl straight after launch, so launching alone loads it.
        assertEquals(activity.currentUrl, loaded(activity));

        activity.urlInput.setText("https://example.org/typed");
        // Only the key-down of Enter is sent, so the address bar must act on ACTION_DOWN.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/typed", loaded(activity));

        shadowOf(web(activity)).pushEntryToHistory("https://example.org/1");
        shadowOf(web(activity)).pushEntryToHistory("https://example.org/2");
        activity.backButton.performClick();
        assertEquals("https://example.org/1", activity.x5WebView.getUrl());
        // After one step back, the back button reads alpha 120, the value the next test sees for a
        // direction that cannot be taken.
        assertEquals(120, activity.backButton.getImageAlpha());
        activity.forwardButton.performClick();
        assertEquals("https://example.org/2", activity.x5WebView.getUrl());
    }

    @Test
    public void finishedPagesAndLinksGoThroughPageClient() {
        MainActivity activity = launchBehindPrompt();
        WebViewClient client = shadowOf(web(activity)).getWebViewClient();
        shadowOf(web(activity)).pushEntryToHistory("https://example.org/1");
        shadowOf(web(activity)).pushEntryToHistory("https://example.org/2");
        activity.getWindow().setStatusBarColor(Color.RED);
        client.onPageFinished(web(activity), "https://example.org/2");
        // with no colour set, the status bar takes the page's own
        assertEquals(activity.x5WebView.getDrawingCache().getPixel(100, 3), activity.getWindow().getStatusBarColor());
        // At /2 of [/1, /2], back is possible and reads 255, while forward is not and reads 120.
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        assertEquals("", shadowOf(web(activity)).getLastEvaluatedJavascript());

        assertFalse(client.shouldOverrideUrlLoading(web(activity), "https://example.org/link"));
        // With the pattern "zq", which the link does not contain, the same link is now overridden,
        // whereas the default patterns let the view load it.
        AppSettings.internalUrlPatterns = "zq";
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "https://example.org/link"));
    }

    @Test
    public void x5DownloadTakesTheDownloadPath() throws Exception {
        MainActivity activity = launchBehindPrompt();
        String url = "https://example.org/file.bin";
        shadowOf(web(activity)).getDownloadListener().onDownloadStart(url, "", "", "", 3);
        idleUntil(() -> (url + url).equals(loaded(activity)));
        assertEquals(url + url, loaded(activity));

        // With downloads off, the same call shows the before_download_3 string as a toast instead.
        AppSettings.downloadEnabled = false;
        shadowOf(web(activity)).getDownloadListener().onDownloadStart(url, "", "", "", 3);
        String refused = activity.getString(R.string.before_download_3);
        idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAnImageSavesItThroughTheX5Menu() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String url = serve(png, "image/png") + "/img/x5.png";
        MainActivity activity = launchBehindPrompt();
        // Type 8 is the platform's SRC_IMAGE_ANCHOR_TYPE, an image inside a link, so the long
        // press sees an image at this URL.
        shadowOf(web(activity)).setHitTestResult(ShadowWebView.createHitTestResult(8, url));
        assertTrue(activity.x5WebView.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu offers four items, and the first saves the image and closes the menu.
        assertEquals(4, shadowOf(menu).getItems().length);
        shadowOf(menu).clickOnItem(0);
        assertFalse(menu.isShowing());
        // The file name is the URL's last segment: .../img/x5.png is saved as x5.png under
        // Pictures.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "x5.png");
        idleUntil(file::exists);
        // The test also waits for the save's toast before it reads the bytes back.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void chooserPermissionsAndGeolocationGoThroughX5ChromeClient() throws Exception {
        MainActivity activity = launchBehindPrompt();
        WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
        List<Uri[]> delivered = new ArrayList<>();
        // Returning true takes the chooser, and item 1 of the dialog starts an activity whose
        // result carries the picked URI.
        assertTrue(chrome.onShowFileChooser(web(activity), delivered::add, null));
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        // The result's data URI arrives as a one-element array.
        shadowOf(activity).receiveResult(awaitStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/9")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/9")}, delivered.get(0));
        // the engine's other chooser client: a list of files for the current entry, one file for the legacy one
        FileChooserClient legacy = new FileChooserClient(activity);
        ValueCallback<Uri[]> files = delivered::add;
        // A null view is passed, and the result lands at index 1 of the shared list, after the
        // first chooser's.
        legacy.onShowFileChooser(null, files, null);
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(awaitStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/10")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/10")}, delivered.get(1));
        List<Uri> single = new ArrayList<>();
        ValueCallback<Uri> file = single::add;
        legacy.openFileChooser(file, "", "");
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(awaitStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/11")));
        assertEquals(Uri.parse("content://files/11"), single.get(0));

        String[] asked = {PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        chrome.onPermissionRequest(pageRequest(asked, granted));
        // Nothing is granted while the dialog waits, and only the positive button grants the
        // requested resources unchanged.
        idle(10);
        assertTrue(granted.isEmpty());
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertArrayEquals(asked, granted.get(0));

        List<String> allowed = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> allowed.add(origin + allow + retain));
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertEquals("https://example.org", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://example.orgtruetrue", allowed.get(0));
    }

    @Test
    public void pullToRefreshReloadsTheX5ViewAndCompletes() {
        // Both flags are set before launching, after which the refresh frame shows and the X5 view
        // carries a different id than in the plain launch.
        AppSettings.pullToRefresh = true;
        AppSettings.skipInitialLoad = true;
        MainActivity activity = launchBehindPrompt();
        PtrFrameLayout frame = activity.findViewById(2131230864);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(2131230905, activity.x5WebView.getId());
        frame.autoRefresh(true, 0);
        idle(100);
        // Even with the initial load skipped, a refresh loads currentUrl.
        assertEquals(activity.currentUrl, loaded(activity));
        idle(2000);
        // After another page is loaded, a refresh still loads currentUrl, and the frame keeps
        // refreshing until the longer idle lets it finish.
        activity.loadUrl("https://example.org/page");
        frame.autoRefresh(true, 0);
        idle(100);
        assertTrue(frame.isRefreshing());
        assertEquals(activity.currentUrl, loaded(activity));
        idle(2000);
        assertFalse(frame.isRefreshing());
    }
}

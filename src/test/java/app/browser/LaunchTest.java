/*
 * Checks what MainActivity loads on start. A launcher intent loads a URL made of one home-URL
 * character and a device key, sets up the system web view with its own clients and JavaScript on,
 * and leaves a prompt showing that cannot be cancelled. A VIEW intent loads its data URL as given.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;

import app.web.LiteWebViewClient;
import app.web.ChromeClient;

public class LaunchTest extends BrowserTestBase {
    @Test
    public void launcherStartLoadsTheHomePageBehindTheLicencePrompt() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // loadDefaultUrl: one character of the home URL (split by the hidden separator), then the device key,
        // left undigested because the hidden digest name throws
        String deviceKey = Settings.Secure.getString(activity.getContentResolver(), "") + "app.browser" + Build.SERIAL;
        // Worked example: with a device key of 30 characters the loaded URL is 31 long, one
        // home-URL character followed by the whole key.
        String url = loaded(activity);
        // currentUrl must match what the web view was actually told to load.
        assertEquals(activity.currentUrl, url);
        assertEquals(1 + deviceKey.length(), url.length());
        assertTrue(AppSettings.homeUrl.indexOf(url.charAt(0)) >= 0);
        assertTrue(url.endsWith(deviceKey));

        // UiMessageHandler mode 2 built the system web view
        assertTrue(shadowOf(activity.systemWebView).getWebViewClient() instanceof LiteWebViewClient);
        assertTrue(shadowOf(activity.systemWebView).getWebChromeClient() instanceof ChromeClient);
        assertTrue(activity.systemWebView.getSettings().getJavaScriptEnabled());
        assertEquals(android.view.View.VISIBLE, activity.systemWebView.getVisibility());

        // The prompt cannot be cancelled, so back or an outside tap cannot dismiss it.
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void viewIntentLoadsItsUrl() {
        // A VIEW intent bypasses the built home URL and loads its own data Uri unchanged.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a")));
        assertEquals("https://example.org/a", loaded(activity));
    }
}

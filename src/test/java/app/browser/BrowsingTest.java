/*
 * Drives MainActivity under Robolectric through the base class's launch helpers. Each test checks
 * one browsing behaviour by clicking views, calling web view clients directly, or posting events.
 * Tests set AppSettings fields before launching, because the activity reads them at start-up. The
 * base class puts the fields back after each test. Time moves only through idle, so delays are
 * checked by idling just before and just past them. Pending main-looper work is inspected by
 * reflection in scheduled.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.dialog.MessageEvent;
import app.web.LiteWebViewClient;

public class BrowsingTest extends BrowserTestBase {
    @Test
    public void addressBarLoadsTypedUrlAndPutsTheTitleBack() {
        MainActivity activity = launchBehindPrompt();
        // Pressing Enter in the address field loads the typed text as it is.
        activity.urlInput.setText("https://example.org/typed");
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/typed", loaded(activity));

        // Taking focus empties the field, so a new address can be typed.
        activity.urlInput.requestFocus();
        assertEquals("", activity.urlInput.getText().toString());

        // Leaving the field puts the title back, cut to 14 characters; the keyboard service's hidden name
        // answers no service, so hiding the keyboard then fails
        assertThrows(NullPointerException.class, () -> activity.urlInput.clearFocus());
        assertEquals("https://exampl", activity.urlInput.getText().toString());
    }

    @Test
    public void toolbarMovesThroughHistoryReloadsGoesHomeAndMenuOpensInBrowser() {
        MainActivity activity = launchBehindPrompt();
        // The shadow's current entry is the last one pushed, so going back lands on /1.
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
        activity.backButton.performClick();
        assertEquals("https://example.org/1", activity.systemWebView.getUrl());
        // Alpha 120 marks a disabled arrow and 255 an enabled one. At /1 nothing lies behind it
        // but /2 lies ahead.
        assertEquals(120, activity.backButton.getImageAlpha());
        assertEquals(255, activity.forwardButton.getImageAlpha());
        activity.forwardButton.performClick();
        assertEquals("https://example.org/2", activity.systemWebView.getUrl());
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());

        activity.refreshButton.performClick();
        // The shadow counts reloads, so exactly one proves a single click reloads once.
        assertEquals(1, shadowOf(activity.systemWebView).getReloadInvocations());

        // Loading another page first makes each return to currentUrl, by the home button and by
        // the logo, observable.
        activity.loadUrl("https://example.org/elsewhere");
        activity.homeButton.performClick();
        assertEquals(activity.currentUrl, loaded(activity));
        activity.loadUrl("https://example.org/elsewhere");
        activity.logoView.performClick();
        assertEquals(activity.currentUrl, loaded(activity));

        // an installed browser answers the view intent the hidden action makes
        Intent view = new Intent("").setData(Uri.parse(activity.currentUrl));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // The resolve info gives the view intent an app to go to, which the menu action needs.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.menuButton.performClick();
        assertTrue(activity.popupWindow.isShowing());
        // This menu item closes the popup and starts a chooser that wraps a view intent for the
        // current URL.
        activity.popupWindow.getContentView().findViewById(2131230896).performClick();
        assertFalse(activity.popupWindow.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(activity.currentUrl), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        activity.menuButton.performClick();
        // The other menu item finishes the activity.
        activity.popupWindow.getContentView().findViewById(2131230897).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barsFollowTheirSettings() {
        AppSettings.showTopBar = false;
        MainActivity activity = launchBehindPrompt();
        assertEquals(View.GONE, activity.findViewById(2131230893).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(2131230848).getVisibility());
        AppSettings.showTopBar = true;
        AppSettings.showBottomBar = false;
        activity = launchBehindPrompt();
        assertEquals(View.VISIBLE, activity.findViewById(2131230893).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131230848).getVisibility());
    }

    @Test
    public void backGoesBackThenAsksAgainBeforeLeaving() {
        MainActivity activity = launchBehindPrompt();
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
        // With history behind it, back moves the web view back instead of warning.
        activity.onBackPressed();
        assertEquals("https://example.org/1", activity.systemWebView.getUrl());

        // no history left: the first press only warns (the second one, within two seconds, ends in System.exit)
        activity.onBackPressed();
        // The base class resets lastBackPressTime, so this press counts as the first and only
        // shows the warning toast.
        assertEquals(activity.getString(2131492928), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmExitAsksInTheMessageDialog() {
        // With confirmExit, a back press with no history opens a MessageDialog instead of the
        // toast.
        AppSettings.confirmExit = true;
        MainActivity activity = launchBehindPrompt();
        activity.onBackPressed();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        // This button closes the dialog and keeps the activity running.
        dialog.findViewById(2131230855).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = latestDialog();
        // A second press opens the dialog again, with the exit question as its text. Its other
        // button finishes the activity.
        assertEquals(activity.getString(2131492912), ((android.widget.TextView) again.findViewById(2131230856)).getText().toString());
        again.findViewById(2131230891).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedPageAndLinksGoThroughTheSystemClient() {
        MainActivity activity = launchBehindPrompt();
        // The system web view's client is a LiteWebViewClient, called here directly.
        LiteWebViewClient client = (LiteWebViewClient) shadowOf(activity.systemWebView).getWebViewClient();
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/2");
        // A finished page refreshes the arrows from history: at /2, back is enabled and forward is
        // disabled.
        client.onPageFinished(activity.systemWebView, "https://example.org/2");
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        // the scripts PageClient runs, whose text is hidden
        assertEquals("", shadowOf(activity.systemWebView).getLastEvaluatedJavascript());

        // every URL starts with the hidden schemes: with no internal patterns the web view loads it
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://example.org/link"));
        // with patterns the URL does not match, it goes to a browser app
        AppSettings.internalUrlPatterns = "zq";
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "https://example.org/link"));
        AppSettings.internalUrlPatterns = "xz";
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://example.org/link"));

        // The handler records cancel. Passing null for the error shows the client cancels without
        // needing its details.
        boolean[] cancelled = {false};
        client.onReceivedSslError(activity.systemWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void intentUrlOpensTheParsedIntentOrFallsBackToAPlainOne() {
        MainActivity activity = launchBehindPrompt();
        MainActivity.openIntentUrl(activity, "intent://example.org/x#Intent;scheme=https;end");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/x"), started.getData());

        // For scheme market, the started intent keeps the whole intent URL as its data instead of
        // the parsed one.
        MainActivity.openIntentUrl(activity, "intent://app/x#Intent;scheme=market;end");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("", started.getAction());
        assertEquals(Uri.parse("intent://app/x#Intent;scheme=market;end"), started.getData());
    }

    @Test
    public void progressBarFollowsLoading() {
        MainActivity activity = launchBehindPrompt();
        // The shadow then runs page start and finish callbacks on each load, so the load ends with
        // the bar hidden.
        shadowOf(activity.systemWebView).performSuccessfulPageLoadClientCallbacks();
        activity.loadUrl("https://example.org/page");
        idle(1);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Drops the activity's pending delayed work so nothing else changes the bar during the
        // checks.
        activity.delayedHandler.removeCallbacksAndMessages(null);

        // Below 100 the bar is shown and raised from 0 to 40.
        shadowOf(activity.systemWebView).getWebChromeClient().onProgressChanged(activity.systemWebView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        shadowOf(activity.systemWebView).getWebChromeClient().onProgressChanged(activity.systemWebView, 100);
        // A report of 100 starts a 300 ms animation to full. Idling 400 ms lets it end, and the
        // end listener hides the bar.
        idle(400);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndCompletes() {
        AppSettings.pullToRefresh = true;
        // With skipInitialLoad, no page loads at start, so the first refresh is what loads
        // currentUrl.
        AppSettings.skipInitialLoad = true;
        MainActivity activity = launchBehindPrompt();
        PtrFrameLayout frame = activity.findViewById(2131230865);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(2131230906, activity.systemWebView.getId());
        // before any page has loaded, the refresh loads the home page
        frame.autoRefresh(true, 0);
        idle(100);
        assertEquals(activity.currentUrl, loaded(activity));
        // Idling 2000 ms lets the first refresh complete before the second one starts.
        idle(2000);
        activity.loadUrl("https://example.org/page");
        frame.autoRefresh(true, 0);
        idle(100);
        // The refresh is still running after 100 ms and has completed 2000 ms later.
        assertTrue(frame.isRefreshing());
        // the hidden suffix matches every URL, so the refresh loads the home page
        assertEquals(activity.currentUrl, loaded(activity));
        idle(2000);
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void eventBusLoadsUrlsAndStartsTheCountdown() {
        // Registration at setup and removal at destroy keep an old activity from taking events
        // posted to a later one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));

        MainActivity activity = launchBehindPrompt();
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // An event with this code and a URL loads the URL at once.
        EventBus.getDefault().post(new MessageEvent(33221, "https://example.org/event"));
        assertEquals("https://example.org/event", loaded(activity));
        // The other code starts a countdown. After 4 s the page is unchanged, and by 5.5 s
        // currentUrl has been loaded.
        EventBus.getDefault().post(new MessageEvent(332341, null));
        idle(4000);
        assertEquals("https://example.org/event", loaded(activity));
        idle(1500);
        assertEquals(activity.currentUrl, loaded(activity));
    }

    @Test
    public void longPressOffIsConsumedAndClipboardIsPolled() throws Exception {
        AppSettings.longPressEnabled = false;
        MainActivity activity = launchBehindPrompt();
        // With long press off, the listener still returns true, consuming the event. The latest
        // dialog is still the dismissed licence prompt, so no new dialog opened.
        assertTrue(shadowOf(activity.systemWebView).getOnLongClickListener().onLongClick(activity.systemWebView));
        assertFalse(latestDialog().isShowing());
        // A PollingRunnable is queued on the main looper, and one is queued again after 2 s, so
        // polling repeats.
        assertTrue(scheduled(PollingRunnable.class));
        idle(2000);
        assertTrue(scheduled(PollingRunnable.class));
    }

    @Test
    public void startUpSettingsAreApplied() {
        AppSettings.fullscreen = true;
        AppSettings.orientation = "landscape";
        AppSettings.statusBarColor = "#FFFFFF";
        AppSettings.allowScreenshot = false;
        AppSettings.userAgent = "ShellAgent/1";
        AppSettings.cacheEnabled = false;
        AppSettings.permissionRequestEnabled = true;
        // Mode 4 is MODE_MULTI_PROCESS, the mode PageHolder also uses. The stored zoom of 130
        // should reach the web view.
        BrowserApplication.context.getSharedPreferences("", 4).edit().putInt("", 130).commit();
        MainActivity activity = launchBehindPrompt();

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // allowScreenshot false adds FLAG_SECURE to the window.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // A white status bar gets the light status bar flag. Applying the dark colour rgb(20, 40,
        // 60) below clears the flag.
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        WebSettings settings = activity.systemWebView.getSettings();
        assertEquals("ShellAgent/1", settings.getUserAgentString());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(130, settings.getTextZoom());
        // the permission groups are split by a hidden separator into single characters, none of which is "true"
        assertNull(shadowOf(activity).getLastRequestedPermission());
        app.dialog.AppUtils.applyStatusBarColor(activity, Color.rgb(20, 40, 60));
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // a kept zoom under 50 is put back to 100
        BrowserApplication.context.getSharedPreferences("", 4).edit().putInt("", 30).commit();
        activity = launchBehindPrompt();
        assertEquals(100, activity.systemWebView.getSettings().getTextZoom());
        // The corrected zoom of 100 is also written back to the preferences.
        assertEquals(100, BrowserApplication.context.getSharedPreferences("", 4).getInt("", 0));
    }

    /**
     * Walks the main looper's pending messages through the platform's private fields mMessages and
     * next. It answers true as soon as any message's callback is an instance of the given type,
     * and false for an empty queue.
     */
    private static boolean scheduled(Class<?> type) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message message = (Message) head.get(queue); message != null; message = (Message) next.get(message)) {
            if (type.isInstance(message.getCallback())) {
                return true;
            }
        }
        return false;
    }
}

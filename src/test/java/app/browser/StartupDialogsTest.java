/*
 * Covers the dialogs MainActivity can show at start: the update check, the update dialog's click
 * and key listeners, the notice, the licence prompt with its key dialog, and the splash screen
 * with its countdown and buttons. Each test turns on its feature through static AppSettings fields
 * before launching. It then drives the dialogs by clicking buttons and running the main looper
 * with idle. The update tests count requests on a local HTTP server to tell whether the checker
 * read the update file.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import app.dialog.BackKeyListener;
import app.dialog.UpdateChecker;
import app.web.DialogClickListener;

public class StartupDialogsTest extends BrowserTestBase {
    @Test
    public void updateCheckAsksForPermissionsAndReadsTheFileAtMostOncePerDay() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // The root context serves this body. /update.xml is added as its own context that only
        // counts requests and answers with no body (length -1).
        String url = serve(" <update><version>2</version></update>".getBytes(), "text/xml");
        server.createContext("/update.xml", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        AppSettings.updateCheckEnabled = true;
        AppSettings.updateUrl = url + "/update.xml";
        // The permission request with code 1 has already been made when launch returns, before the
        // update request is waited for.
        MainActivity activity = launch(null);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        idleUntil(() -> requests.get() == 1);
        // The sleep and extra idle give any second request or late dialog time to appear before
        // the counts are checked.
        Thread.sleep(200);
        idle(10);
        // the empty answer, like any other, has none of the hidden tags: the check ends without its dialog
        assertEquals(1, requests.get());
        // One shown dialog means only the launch's own prompt is there and no update dialog
        // followed.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // with today's date kept under the hidden key, a check that is not forced reads nothing
        activity.getSharedPreferences("", 0).edit().putString("", DateFormat.getDateInstance().format(new Date())).commit();
        new UpdateChecker(false, activity, AppSettings.updateUrl).run();
        assertEquals(1, requests.get());
    }

    @Test
    public void updateDialogButtonsDownloadExitOnlyOnItsStatusAndIgnoreBack() {
        MainActivity activity = launchBehindPrompt();
        UpdateChecker checker = new UpdateChecker(true, activity, "https://example.org/update.xml");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // A positive click with status 1 hands the apk URL to the download path. As in the page
        // download test, the loaded text is the URL twice.
        new DialogClickListener(checker, "https://example.org/app.apk", 1).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        idle(10);
        assertEquals("https://example.org/app.apkhttps://example.org/app.apk", loaded(activity));

        // a status other than the hidden one leaves the app running
        new app.install.ActionClickListener(1, "optional").onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

        // The listener consumes back (true) and lets other keys through (false), so back alone
        // cannot close the dialog.
        BackKeyListener back = new BackKeyListener(0);
        assertTrue(back.onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(back.onKey(dialog, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void noticeOpensItsUrlOrIsDismissed() {
        AppSettings.noticeEnabled = true;
        AppSettings.noticeMessage = "Maintenance tonight";
        AppSettings.noticeUrl = "https://example.org/notice";
        MainActivity activity = launchBehindPrompt();
        // notice() searches all shown dialogs by message, since the licence prompt may be the
        // latest one.
        AlertDialog notice = notice();
        assertEquals(activity.getString(2131492931), shadowOf(notice).getTitle().toString());
        // The positive button closes the notice and starts an activity whose data is noticeUrl.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(notice.isShowing());
        assertEquals(Uri.parse("https://example.org/notice"), shadowOf(activity).getNextStartedActivity().getData());

        // A second launch shows a new notice, used to check that the negative button only closes
        // it.
        launchBehindPrompt();
        notice = notice();
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(notice.isShowing());
    }

    @Test
    public void licencePromptLeadsToTheKeyDialogWhichAcceptsNoKey() {
        MainActivity activity = launch(null);
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelable());
        // The prompt's negative button opens a second dialog holding the key form.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);

        AlertDialog keyDialog = (AlertDialog) latestDialog();
        assertNotEquals(prompt, keyDialog);
        LinearLayout form = (LinearLayout) shadowOf(keyDialog).getView();
        // The test relies on the form's children at 2 and 4 being the device id and key fields.
        EditText deviceId = (EditText) form.getChildAt(2);
        EditText key = (EditText) form.getChildAt(4);
        assertEquals(app.dialog.AppUtils.deviceId(activity), deviceId.getText().toString());
        // copying the id asks for the clipboard under its hidden name, which answers no service
        assertThrows(NullPointerException.class, deviceId::performClick);

        // a key of six characters is compared with a digest whose hidden name throws: the check fails
        key.setText("a1b2c3");
        keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertThrows(NullPointerException.class, () -> idle(10));
        // a longer key's expiry is read from a hidden date, which cannot be parsed
        key.setText("a1b2c3017");
        keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertThrows(IllegalArgumentException.class, () -> idle(10));
        // Neither attempt leaves a key stored in the activity's preferences.
        assertEquals("", activity.getPreferences(0).getString("", ""));

        // Declining the key dialog shows a refusal that cannot be cancelled; its negative button
        // closes it.
        keyDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        AlertDialog refusal = (AlertDialog) latestDialog();
        assertNotEquals(keyDialog, refusal);
        assertFalse(shadowOf(refusal).isCancelable());
        refusal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(refusal.isShowing());

        // a new start asks again
        launch(null);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void splashCountsDownThenOpensTheBrowser() {
        // skipInitialLoad keeps the launch from loading, so the load seen later comes from the
        // splash ending.
        AppSettings.splashEnabled = true;
        AppSettings.skipInitialLoad = true;
        MainActivity activity = launchBehindPrompt();
        View splash = activity.findViewById(2131230863);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        // After one second the hint reads 4, and nothing has been loaded while the countdown runs.
        idle(1000);
        assertEquals("4", activity.hintView.getText().toString());
        assertEquals(null, loaded(activity));
        // After 4.1 more seconds the splash is gone and currentUrl is loaded, while the web
        // container stays hidden.
        idle(4100);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        assertEquals(activity.currentUrl, loaded(activity));
    }

    @Test
    public void splashViewsCloseItOrLeave() {
        AppSettings.splashEnabled = true;
        AppSettings.skipInitialLoad = true;
        // With stayVisible and adEnabled also set, a tap on the hint closes the splash and loads
        // currentUrl at once.
        AppSettings.stayVisible = true;
        AppSettings.adEnabled = true;
        MainActivity activity = launchBehindPrompt();
        View splash = activity.findViewById(2131230863);
        // the hidden cache key leaves the ad unshown, so a tap on the hint is always forced through
        activity.hintView.performClick();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(activity.currentUrl, loaded(activity));

        // Each of these four views, tapped while the splash shows, closes it and loads currentUrl
        // over the page loaded just before.
        for (int id : new int[]{2131230868, 2131230871, 2131230895, 2131230870}) {
            splash.setVisibility(View.VISIBLE);
            activity.loadUrl("https://example.org/elsewhere");
            activity.findViewById(id).performClick();
            assertEquals(View.GONE, splash.getVisibility());
            assertEquals(activity.currentUrl, loaded(activity));
        }
        activity.webContainer.setVisibility(View.VISIBLE);
        // This view hides the web container, and the next one finishes the activity.
        activity.findViewById(2131230850).performClick();
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        activity.findViewById(2131230894).performClick();
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog notice() {
        // Walks every shown dialog rather than only the latest, matching the notice by its message
        // text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && "Maintenance tonight".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no notice shown");
    }
}

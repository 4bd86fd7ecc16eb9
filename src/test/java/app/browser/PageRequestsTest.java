/*
 * Covers the requests a page makes through the WebChromeClient that MainActivity installs: the
 * file chooser with three sources, page permission requests and geolocation, storage access
 * checks, and full-screen video. The chrome client is taken from the shadow web view and called
 * directly, and started activities are answered with receiveResult. The shared page callback
 * appends every Uri array it gets to delivered, null on cancel included. This lets a test check
 * the order and number of answers. Build.VERSION.SDK_INT is overridden by reflection in one test
 * and restored in a finally block.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.AppUtils;

public class PageRequestsTest extends BrowserTestBase {
    /**
     * Each callback call appends one entry, so indexes follow the order in which results reached
     * the page.
     */
    private final List<Uri[]> delivered = new ArrayList<>();
    private final ValueCallback<Uri[]> page = delivered::add;

    @Test
    public void fileInputOffersThreeSourcesAndHandsBackTheCameraPicture() throws Exception {
        MainActivity activity = launchBehindPrompt();
        // Items in order: camera at 0, then a chooser at 1 and another at 2. The tests click by
        // these indexes.
        AlertDialog sources = chooseFile(activity);
        assertEquals(Arrays.asList(activity.getString(2131492905), activity.getString(2131492918), activity.getString(2131492903)),
                Arrays.asList(shadowOf(sources).getItems()));
        shadowOf(sources).clickOnItem(0);
        Intent capture = awaitStarted(activity);
        // The camera Uri points into the app's provider with a trailing number. The regex strips
        // the digits so only the fixed prefix is compared.
        assertEquals("content://app.browser/files/", activity.cameraUri.toString().replaceAll("[0-9]+$", ""));
        assertEquals(activity.cameraUri, capture.getParcelableExtra(""));
        // A camera result has no data Intent. On RESULT_OK the activity hands back its own
        // cameraUri and clears uploadCallbackSystem.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{activity.cameraUri}, delivered.get(0));
        assertNull(activity.uploadCallbackSystem);
    }

    @Test
    public void pickedFilesGoToThePageAndCancellingHandsItNull() throws Exception {
        MainActivity activity = launchBehindPrompt();
        shadowOf(chooseFile(activity)).clickOnItem(1);
        Intent chooser = awaitStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Multiple picks arrive as ClipData, and both items come back in order: files/1, then
        // files/2.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://files/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://files/2")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1"), Uri.parse("content://files/2")}, delivered.get(0));

        shadowOf(chooseFile(activity)).clickOnItem(2);
        chooser = awaitStarted(activity);
        // A single pick arrives as the Intent's data and comes back as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/3")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/3")}, delivered.get(1));

        shadowOf(chooseFile(activity)).clickOnItem(2);
        // Cancelling the picker answers the page with null instead of leaving its callback
        // waiting.
        shadowOf(activity).receiveResult(awaitStarted(activity), Activity.RESULT_CANCELED, null);
        assertNull(delivered.get(2));

        // Cancelling the source dialog itself also answers null. The size of four proves no answer
        // was lost or doubled across the four rounds.
        chooseFile(activity).cancel();
        idle(10);
        assertNull(delivered.get(3));
        assertEquals(4, delivered.size());
    }

    @Test
    public void pagePermissionRequestWaitsForTheUserAndGeolocationIsAllowed() {
        MainActivity activity = launchBehindPrompt();
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        // The request records what it is granted in granted; a deny shows up as a null entry.
        chrome(activity).onPermissionRequest(pageRequest(asked, granted));
        idle(10);
        // the user is asked, with the page's origin; nothing is granted before the answer
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertEquals("https://example.org", shadowOf(prompt).getMessage().toString());
        assertTrue(granted.isEmpty());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertArrayEquals(asked, granted.get(0));
        // each resource matches the hidden names, which leave no Android permission to ask for
        assertNull(shadowOf(activity).getLastRequestedPermission());
        chrome(activity).onPermissionRequest(pageRequest(asked, granted));
        idle(10);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertNull(granted.get(1));

        // the app holds a set of permissions only when it holds each of them
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(AppUtils.hasPermissions(activity, both));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AppUtils.hasPermissions(activity, both));

        List<String> allowed = new ArrayList<>();
        // The prompt is answered at once. The callback records the origin only when it is both
        // allowed and retained.
        chrome(activity).onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> {
            if (allow && retain) {
                allowed.add(origin);
            }
        });
        assertEquals(Arrays.asList("https://example.org"), allowed);
    }

    @Test
    public void storageAccessIsAskedForInSettings() {
        MainActivity activity = launchBehindPrompt();
        // Without all-files access the check returns false and shows a dialog; its negative button
        // only closes it.
        assertFalse(activity.checkStoragePermission());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals(activity.getString(2131492931), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(2131492917), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());

        activity.checkStoragePermission();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(latestDialog().isShowing());
        assertEquals("", shadowOf(activity).getNextStartedActivity().getAction());

        // Once app ops reports MODE_ALLOWED, the check passes.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        assertTrue(activity.checkStoragePermission());
    }

    @Test
    public void belowAndroidRStorageIsARuntimePermission() {
        MainActivity activity = launchBehindPrompt();
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to Q, below Android R, so the check takes the runtime-permission path.
        // The finally block restores the real level for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            assertFalse(activity.checkStoragePermission());
            ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(10);
            // Accepting requests lookupKeys with request code 1.
            assertArrayEquals(MainActivity.lookupKeys, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // For code 1, permissionGranted follows the results: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, MainActivity.lookupKeys, new int[]{0, 0});
        assertTrue(activity.permissionGranted);
        activity.onRequestPermissionsResult(1, MainActivity.lookupKeys, new int[]{-1, -1});
        assertFalse(activity.permissionGranted);
    }

    @Test
    public void fullScreenVideoHidesTheBarsUntilBackOrThePageEndsIt() {
        MainActivity activity = launchBehindPrompt();
        // Two history entries let the back key step from the video page to the first one.
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/1");
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.org/video");
        View video = new View(activity);
        boolean[] hidden = {false};
        // The lambda is the CustomViewCallback, and it marks hidden when the activity calls
        // onCustomViewHidden. Showing moves the view into the full-screen container, hides the
        // bars and progress bar, and sets FLAG_FULLSCREEN.
        chrome(activity).onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout container = activity.findViewById(2131230866);
        assertEquals(container, video.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(BrowserApplication.customViewShown);
        assertEquals(View.GONE, activity.findViewById(2131230893).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131230848).getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Back is consumed while the video shows. It clears the shown flag, restores the bars,
        // drops FLAG_FULLSCREEN and also goes back one page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(BrowserApplication.customViewShown);
        assertEquals(View.VISIBLE, activity.findViewById(2131230893).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertEquals("https://example.org/1", activity.systemWebView.getUrl());

        // leaving the page ends the video from the page's side
        chrome(activity).onHideCustomView();
        // Hiding calls the page's callback, then empties and hides the container.
        assertTrue(hidden[0]);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(BrowserApplication.customViewShown);
    }

    /**
     * The chrome client must claim the request and keep the page callback in uploadCallbackSystem
     * until an answer is delivered.
     */
    private AlertDialog chooseFile(MainActivity activity) {
        assertTrue(chrome(activity).onShowFileChooser(activity.systemWebView, page, null));
        assertEquals(page, activity.uploadCallbackSystem);
        return (AlertDialog) latestDialog();
    }

    private static WebChromeClient chrome(MainActivity activity) {
        return shadowOf(activity.systemWebView).getWebChromeClient();
    }
}

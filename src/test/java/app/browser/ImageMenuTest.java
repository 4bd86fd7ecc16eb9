/*
 * Exercises the long-press image menu of the system web view and the QR scanning activity it can
 * start. The longPress helper sets a fake hit-test result on the shadow web view, fires the
 * registered long-click listener and returns the AlertDialog it opened. Items are then clicked by
 * index to save, share, scan or cancel. Test images are real PNGs built in memory with ZXing and
 * ImageIO and served from a local HTTP server. This lets the save test compare bytes and the scan
 * test decode the encoded text end to end.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.browser.ui.activity.ScanActivity;

public class ImageMenuTest extends BrowserTestBase {
    /**
     * The decoder must give this text back unchanged, and it is then checked as the URL
     * MainActivity loaded.
     */
    private static final String QR_TEXT = "HTTP://EXAMPLE.ORG/QR";

    @Test
    public void longPressOnAnImageShowsTheMenuAndSavesIt() throws Exception {
        byte[] png = png(QR_TEXT);
        String url = serve(png, "image/png") + "/img/qr.png";
        MainActivity activity = launchBehindPrompt();
        // Hit-test type 5 is WebView.HitTestResult.IMAGE_TYPE. Below, 8 is SRC_IMAGE_ANCHOR_TYPE
        // and 7 is SRC_ANCHOR_TYPE, a plain link.
        AlertDialog menu = longPress(activity, 5, url);
        assertEquals(activity.getString(2131492931), shadowOf(menu).getTitle().toString());
        // Four items in order: save at 0, share at 1, QR reading at 2 and cancel at 3, which are
        // the indexes the other tests click.
        assertEquals(Arrays.asList(activity.getString(2131492929), activity.getString(2131492933),
                activity.getString(2131492932), activity.getString(2131492907)), Arrays.asList(shadowOf(menu).getItems()));
        // ensurePermissions asks for its four hidden permission names
        assertArrayEquals(new String[]{"", "", "", ""}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Saving runs off the main thread, so the test waits for the saved toast before reading
        // the file from Pictures.
        shadowOf(menu).clickOnItem(0);
        assertFalse(menu.isShowing());
        String saved = String.format(activity.getString(2131492916), "qr.png");
        idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qr.png");
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void menuSharesTheImage() throws Exception {
        String url = serve(png(QR_TEXT), "image/png") + "/img/qr.png";
        MainActivity activity = launchBehindPrompt();
        shadowOf(longPress(activity, 8, url)).clickOnItem(1);
        // Sharing wraps an ACTION_SEND in a chooser, and the image is offered as a content Uri
        // whose path lies under the cache.
        Intent chooser = awaitStarted(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://app.browser/cache/qr.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelOnlyClosesTheMenuAndOtherPressesAreLeftToThePage() throws Exception {
        MainActivity activity = launchBehindPrompt();
        AlertDialog menu = longPress(activity, 5, "http://localhost/img.png");
        // Index 3 closes the menu and starts nothing. The only started activity is the permission
        // request made when the menu opened, and the next call finds none left.
        shadowOf(menu).clickOnItem(3);
        assertFalse(menu.isShowing());
        idle(100);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A plain link press is not handled: the listener returns false, so the WebView's own
        // long-press handling goes ahead.
        shadowOf(activity.systemWebView).setHitTestResult(ShadowWebView.createHitTestResult(7, "http://localhost/a"));
        assertFalse(shadowOf(activity.systemWebView).getOnLongClickListener().onLongClick(activity.systemWebView));

        // With the menu disabled, an image press is still consumed (true), but no new dialog
        // shows. The latest alert dialog is the closed menu from above.
        AppSettings.imageMenuEnabled = false;
        shadowOf(activity.systemWebView).setHitTestResult(ShadowWebView.createHitTestResult(5, "http://localhost/img.png"));
        assertTrue(shadowOf(activity.systemWebView).getOnLongClickListener().onLongClick(activity.systemWebView));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void readingAQrCodeHandsItsTextToTheBrowser() throws Exception {
        String url = serve(png(QR_TEXT), "image/png") + "/img/qr.png";
        MainActivity activity = launchBehindPrompt();
        shadowOf(longPress(activity, 5, url)).clickOnItem(2);
        Intent scan = awaitStarted(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // The intent the menu started is fed to a fresh ScanActivity, whose decoding runs on its
        // own thread.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // the decoding thread may already have ended while setup() ran the main looper
        assertTrue(ShadowDialog.getShownDialogs().contains(scanner.dialog));
        // Once decoded, the scanner finishes and closes its dialog, and MainActivity loads the
        // decoded text.
        idleUntil(scanner::isFinishing);
        assertFalse(scanner.dialog.isShowing());
        assertEquals(QR_TEXT, loaded(activity));
    }

    @Test
    public void aPictureWithNoCodeEndsInTheToast() throws Exception {
        File blank = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        // A 120 by 120 image left with its default all-black pixels holds no code, so decoding
        // fails and the scanner still finishes.
        Files.write(blank.toPath(), image(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)));
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class,
                new Intent().setData(Uri.fromFile(blank))).setup();
        idleUntil(controller.get()::isFinishing);
        assertTrue(controller.get().isFinishing());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the latest alert dialog, which is the menu only because the listener returned true
     * and has just shown it.
     */
    private static AlertDialog longPress(MainActivity activity, int type, String url) {
        shadowOf(activity.systemWebView).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        View.OnLongClickListener listener = shadowOf(activity.systemWebView).getOnLongClickListener();
        assertTrue(listener.onLongClick(activity.systemWebView));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static byte[] png(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR bit matrix. Set bits become black pixels and clear
        // bits white, so a set bit at (0,0) gives pixel 0x000000.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image(image);
    }

    /**
     * Writes the image as PNG into memory. The bytes are both served over HTTP and written to disk
     * by the tests.
     */
    private static byte[] image(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

/*
 * Drives the browser's download paths under Robolectric. These are a page download reported
 * through the web view's download listener, the toasts shown when downloads are refused, a
 * confirmed download fetched from a local HTTP server into the public Pictures directory, the
 * cancel and connection-failure endings, and a data URL saved through the JavaScript bridge. Each
 * test launches MainActivity through the base class and calls the activity's listeners, tasks and
 * bridge directly. It then waits on the main looper with idleUntil or idle, because the work runs
 * on other threads and posts its results back. Static switches such as AppSettings.downloadEnabled
 * and BrowserApplication.sourceEnabled are set directly by the tests.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialog.AppUtils;
import app.web.JsBridge;

public class DownloadTest extends BrowserTestBase {
    @Test
    public void pageDownloadRunsTheScriptBranchOffTheMainThread() throws Exception {
        MainActivity activity = launchBehindPrompt();
        String url = "https://example.org/file.bin";
        // Fires the listener the activity registered on its system web view, as the WebView would
        // when a page starts a download. The user agent, disposition and MIME type are empty and
        // the content length is 3 bytes.
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(url, "", "", "", 3);
        // The script branch runs off the main thread, so the test polls until the posted load
        // reaches the web view rather than asserting at once.
        idleUntil(() -> (url + url).equals(loaded(activity)));
        // the hidden script prefix and suffix leave the URL twice over
        assertEquals(url + url, loaded(activity));
        assertEquals(activity.getString(2131492937), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledDownloadsShowTheirToasts() throws Exception {
        // a toast from a thread with no looper shows, and the thread goes on
        Thread worker = new Thread(() -> AppUtils.showToast(RuntimeEnvironment.getApplication(), "from a worker"));
        // Daemon, so a hang inside showToast cannot keep the test JVM alive. join waits at most
        // five seconds, and the isAlive check proves the call returned.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the count and latest-toast checks below see only the
        // refused download's toasts.
        ShadowToast.reset();

        // With downloads switched off, the listener must refuse and show toasts instead of
        // starting a fetch.
        AppSettings.downloadEnabled = false;
        MainActivity activity = launchBehindPrompt();
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart("https://example.org/f", "", "", "", 3);
        String refused = activity.getString(R.string.before_download_3);
        // the worker thread's toast first; the main thread's follows once it runs
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
        }
        // After the polling wait, the latest toast must be the worker thread's one. The main
        // thread's refusal toast is checked only after idleUntil has run the main looper.
        assertEquals(activity.getString(2131492922), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedDownloadLandsInPicturesAndOffersToOpenIt() throws Exception {
        byte[] body = "%PDF-1.4 a small report".getBytes();
        // serve returns the base URL of a local server answering with this body and MIME type. The
        // path's last segment is what ends up as the saved file name report.pdf.
        String url = serve(body, "application/pdf") + "/files/2026/annual/report.pdf";
        MainActivity activity = launchWithDownloads();

        // Runs the resolve task on the test thread, so its confirmation dialog is already showing
        // when the next line reads it.
        new UrlResolveTask(activity, activity, url).run();
        MessageDialog confirm = (MessageDialog) latestDialog();
        assertEquals(activity.getString(R.string.msg_captured), confirm.title);
        // the name shown: the URL's last 40 characters, as the hidden extension lists leave it
        assertEquals(String.format(activity.getString(R.string.msg_component_2), url.substring(url.length() - 40)), confirm.message);
        // Clicks the dialog's confirm view by its raw id. The dialog must close at once while the
        // fetch goes on in the background.
        confirm.findViewById(2131230891).performClick();
        assertFalse(confirm.isShowing());

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "report.pdf");
        // The open-file AlertDialog appears only after the download finishes, so waiting for it
        // also means the file is complete before its bytes are read.
        idleUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // After this download the bottom bar is hidden and the title view starts with the file
        // name on its first line.
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        assertTrue(activity.titleView.getText().toString().startsWith("report.pdf\n"));
        assertTrue(ShadowToast.showedToast(String.format(activity.getString(2131492916), "report.pdf")));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the saved file's absolute path, parsed as a Uri with no
        // scheme.
        assertEquals(Uri.parse(file.getAbsolutePath()), broadcasts.get(broadcasts.size() - 1).getData());

        AlertDialog open = (AlertDialog) latestDialog();
        // The message is the format string filled with the File, whose toString is its path.
        assertEquals(String.format(activity.getString(2131492914), file), shadowOf(open).getMessage().toString());
        open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting starts a view intent through a content Uri under the app's authority. It is
        // typed with the server's MIME type and grants read access to whoever handles it.
        idle(10);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("content://app.browser/external/Pictures/report.pdf"), view.getData());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelledAndFailedDownloadsEndInTheirToasts() throws Exception {
        // requested opens once the handler has sent 10 of the 1000 bytes it announced. release
        // holds the response open, so the download is still running when cancel is pressed.
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            requested.countDown();
            try {
                // Waits at most five seconds, so the server thread ends even if the test never
                // releases it.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        server.start();
        MainActivity activity = launchWithDownloads();
        new UrlResolveTask(activity, activity, "http://localhost:" + server.getAddress().getPort() + "/slow.bin").run();
        latestDialog().findViewById(2131230891).performClick();
        assertTrue(requested.await(5, TimeUnit.SECONDS));
        // The center button cancels the running download. Afterwards the left button is enabled
        // again and the center one disabled.
        activity.centerButton.performClick();
        assertTrue(activity.leftButton.isEnabled());
        assertFalse(activity.centerButton.isEnabled());
        // Exactly one toast, from the cancel, is expected before the held response is let go.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        release.countDown();
        // the "cancelled" text is hidden
        assertEquals("", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binds a loopback socket on a free port and closes it at once. This leaves a port with
        // nothing listening for the failure case.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        new UrlResolveTask(activity, activity, "http://localhost:" + closedPort + "/gone.bin").run();
        latestDialog().findViewById(2131230891).performClick();
        // The count reaching two means the failure toast followed the cancel toast.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // the hidden failure prefix, then the error's message
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        // After a failure the bottom bar stays visible until the right button closes it.
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        activity.rightButton.performClick();
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }

    @Test
    public void pageBridgeSavesItsDataInDownloadsAndSetsTheSourceFlag() throws Exception {
        MainActivity activity = launchBehindPrompt();
        // The bridge object registered on the web view is fetched from the shadow and called
        // directly, as page script would call it.
        JsBridge bridge = (JsBridge) shadowOf(activity.systemWebView).getJavascriptInterface("");
        byte[] data = {1, 2, 3, 4, 5};
        // A base64 data URL holding five bytes; NO_WRAP keeps the payload on one line with no
        // breaks.
        bridge.down("data:application/octet-stream;base64," + Base64.encodeToString(data, Base64.NO_WRAP), "blob.bin");
        // idle(10) lets the save finish before the file under Downloads is read back.
        idle(10);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "blob.bin");
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(String.format(activity.getString(2131492914), file), shadowOf((AlertDialog) latestDialog()).getMessage().toString());

        // getSource takes the flag as text and sets BrowserApplication.sourceEnabled from it, both
        // on and off.
        bridge.getSource("true");
        assertTrue(BrowserApplication.sourceEnabled);
        bridge.getSource("false");
        assertFalse(BrowserApplication.sourceEnabled);
    }

    /**
     * Registers OkDownload's content provider under the authority the library uses and grants
     * all-files access through app ops before launching. The download tests that fetch over HTTP
     * start through this instead of launchBehindPrompt.
     */
    private static MainActivity launchWithDownloads() {
        Robolectric.setupContentProvider(OkDownloadProvider.class, "app.browser.com.liulishuo.okdownload");
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        return launchBehindPrompt();
    }
}

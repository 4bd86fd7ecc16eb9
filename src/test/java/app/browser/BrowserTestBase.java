package app.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.browser.webview.X5WebContainer;
import app.dialog.AppUtils;

// Starts MainActivity as the launcher does, behind the licence prompt, and restores the settings after each test.
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    private final Map<Field, Object> settings = new HashMap<>();
    protected HttpServer server;

    @Before
    public void saveSettings() throws Exception {
        for (Field field : AppSettings.class.getFields()) {
            settings.put(field, field.get(null));
        }
        AppUtils.store = null;
        AppUtils.toast = null;
        AppUtils.preferences = null;
        MainActivity.lastBackPressTime = 0;
        BrowserApplication.customViewShown = false;
        // one primary external storage, which holds the public directories, as on a device
        java.io.File storage = Environment.getExternalStoragePublicDirectory("");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        // and free space on it, which a download of known length checks
        ShadowStatFs.registerStats(storage, 1000, 1000, 1000);
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT);
        // FileProvider keeps each authority's roots, which lie in a new directory for every test
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // All-files access, as the user sets it in Settings.
    protected static void setAllFilesAccess(int mode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @After
    public void restoreSettings() throws Exception {
        for (Map.Entry<Field, Object> entry : settings.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        if (server != null) {
            server.stop(0);
        }
    }

    protected static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(50);
        return activity;
    }

    // Starts the app and closes the licence prompt, as a user who has no key would.
    protected static MainActivity launchBehindPrompt() {
        MainActivity activity = launch(null);
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Idles the main looper until the condition holds, for work that ends on another thread.
    protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    // The next activity the app starts, past its permission requests; waits for work on other threads.
    protected static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(10);
                idle(10);
            }
        }
        return null;
    }

    // A page's request for the given resources, which records what is granted, and null when it is denied.
    protected static PermissionRequest pageRequest(String[] resources, java.util.List<String[]> granted) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://example.org");
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] answer) {
                granted.add(answer);
            }

            @Override
            public void deny() {
                granted.add(null);
            }
        };
    }

    protected static WebView web(MainActivity activity) {
        return activity.currentWebContainer instanceof X5WebContainer
                ? (WebView) activity.x5WebView.getChildAt(0) : activity.systemWebView;
    }

    protected static String loaded(MainActivity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // Serves body at every path on a free loopback port; answers the server's base URL.
    protected String serve(byte[] body, String type) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            // HEAD answers the length, as a file server does, so that a download's length is known
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (head) {
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            }
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }
}

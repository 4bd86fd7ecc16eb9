/*
 * Publishes the application context, a main-thread Handler and the main thread's id as statics
 * when the Application is created, and then sets ready. Other code posts UI work through
 * mainHandler, as FileRegistry does.
 */
package app.browser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class BrowserApplication extends Application {
    public static Context context;
    public static Handler mainHandler;
    public static int mainThreadId;
    public static boolean ready;
    /**
     * Set by ChromeClient while a full-screen video view is shown and cleared when it is hidden.
     */
    public static boolean customViewShown;
    public static boolean sourceEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // onCreate runs on the main thread, so myTid here gives that thread's id.
        mainThreadId = Process.myTid();
        ready = true;
    }
}

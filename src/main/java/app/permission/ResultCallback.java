package app.permission;

import android.os.Handler;
import android.os.HandlerThread;

import app.web.ChromeClient;
import app.web.X5ChromeClient;

// Mode 11 runs posted tasks on its own worker thread; modes 9 and 10 hand a permission answer
// to the page's chrome client's activity.
public final class ResultCallback {
    public final int mode;
    public final Object target;
    public Handler handler;

    public ResultCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        // Only mode 11 creates a handler, so calling post() in any other mode throws
        // NullPointerException.
        if (mode == 11) {
            // The thread is not quit here and keeps running for the life of the process.
            HandlerThread thread = new HandlerThread("store");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * granted may be null. Modes other than 9 and 10 ignore the answer.
     */
    public void deliver(Boolean granted) {
        if (mode == 9) {
            ((ChromeClient) target).owner.mainActivity.permissionGranted = granted;
        } else if (mode == 10) {
            ((X5ChromeClient) target).owner.mainActivity.permissionGranted = granted;
        }
    }
}

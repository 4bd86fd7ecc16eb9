/*
 * Clears the clipboard through MainActivity and reposts itself on the same handler every two
 * seconds, so it repeats until removed from that handler; both mode values do the same.
 */
package app.browser;

import android.os.Handler;

public final class PollingRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Handler handler;

    public PollingRunnable(MainActivity activity, Handler handler, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.clearClipboard();
                handler.postDelayed(this, 2000L);
                break;
            default:
                activity.clearClipboard();
                handler.postDelayed(this, 2000L);
                break;
        }
    }
}

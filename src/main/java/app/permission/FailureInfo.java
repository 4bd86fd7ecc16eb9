package app.permission;

import app.browser.MainActivity;

public final class FailureInfo {

    public final Throwable error;
    public final Object source;
    public final MainActivity owner;

    public FailureInfo(Throwable th, Object obj, MainActivity mainActivity) {
        this.error = th;
        this.source = obj;
        this.owner = mainActivity;
    }

    public static String emptyString() {
        return "";
    }

    public static void logTrace(String cat, String msg) {
    }
}

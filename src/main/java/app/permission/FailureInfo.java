/*
 * Holds a failure as three fixed values: the thrown error, the object it came from, and the
 * MainActivity that owns it.
 */
package app.permission;

import app.browser.MainActivity;

public final class FailureInfo {

    public final Throwable error;
    public final Object source;
    public final MainActivity owner;

    public FailureInfo(Throwable error, Object source, MainActivity owner) {
        this.error = error;
        this.source = source;
        this.owner = owner;
    }

    public static String emptyString() {
        return "";
    }

    public static void logTrace(String cat, String msg) {
    }
}

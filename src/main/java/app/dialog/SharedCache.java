package app.dialog;

import java.util.Hashtable;

// Values shared across the app's screens.
public final class SharedCache {
    /**
     * Hashtable synchronizes each call and throws on null keys or null values.
     */
    public static final Hashtable values = new Hashtable();
}

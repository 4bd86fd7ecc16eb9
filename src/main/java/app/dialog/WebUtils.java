package app.dialog;

import java.util.Hashtable;

// Names the download dialog shows, kept by URL, and the file extensions it looks for.
public final class WebUtils {
    public static final Hashtable cache = new Hashtable();
    public static final String[] shortKeys = {"", "", "", "", ""};
    public static final String[] longKeys = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Keyed by URL. A null URL or header throws, because this is a Hashtable.
     */
    public static void putHeader(String url, String header) {
        cache.put(url, header);
    }
}

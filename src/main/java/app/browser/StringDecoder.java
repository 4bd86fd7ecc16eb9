package app.browser;

// The app's strings are hidden: decode hands its argument back unchanged.
public final class StringDecoder {
    /**
     * Callers can rely on a null argument coming back as null.
     */
    public static String decode(String s) {
        return s;
    }
}

/*
 * Holds the shell's configuration as mutable static fields with built-in defaults. Other classes
 * read these fields directly, so a change made at runtime affects every later read.
 */
package app.browser;

// Settings of the browser shell, read at start-up.
public final class AppSettings {
    public static String homeUrl = "https://example.org/";
    public static boolean useX5 = false;
    public static boolean pullToRefresh = false;
    public static boolean skipInitialLoad = false;
    public static boolean showTopBar = true;
    public static boolean showBottomBar = true;
    /**
     * ChromeClient restores this value when a full-screen video closes, so the window goes back to
     * the configured mode rather than simply leaving full-screen.
     */
    public static boolean fullscreen = false;
    public static String orientation = "";
    /**
     * An empty value means no fixed color, and the system web view client then samples the
     * rendered page for one.
     */
    public static String statusBarColor = "";
    public static boolean allowScreenshot = true;
    public static String userAgent = "";
    public static boolean cacheEnabled = true;
    /**
     * Evaluated in the system web view after every finished page, but only when not empty.
     */
    public static String customScript = "";
    /**
     * When set, only the first of the two built-in page scripts is skipped; the second one still
     * runs.
     */
    public static boolean injectionDisabled = false;
    public static boolean appendExtraScript = false;
    /**
     * When empty, a URL with a known external scheme loads inside the WebView; otherwise such a
     * URL stays inside only if it contains one of the patterns, compared in lower case.
     */
    public static String internalUrlPatterns = "";
    public static boolean confirmExit = false;
    public static boolean backNavigatesHistory = true;
    public static boolean longPressEnabled = true;
    public static boolean imageMenuEnabled = true;
    public static boolean downloadEnabled = true;
    public static boolean permissionRequestEnabled = false;
    public static String permissionGroups = "true,true,true,true";
    public static String umengKey = "";
    public static boolean splashEnabled = false;
    public static boolean adEnabled = false;
    public static boolean countdownVisible = true;
    public static boolean stayVisible = false;
    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;
    public static boolean updateCheckEnabled = false;
    public static String updateUrl = "";
    public static boolean forceUpdate = false;
    public static boolean shareCheckEnabled = true;
    public static String shareUrl = "";
    public static String shareTitle = "";
}

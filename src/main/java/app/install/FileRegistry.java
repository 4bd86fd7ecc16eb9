package app.install;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.browser.BrowserApplication;
import app.permission.CallbackTask;

// Hands a saved file to the media scanner and offers to open it, on the UI thread.
public final class FileRegistry {
    public static int counter;
    public static int state;
    public static int registryValue;
    public static int code;

    public static void register(Context context, File file) {
        // Posts to the main thread, so workers such as BlobDownloadTask can call this.
        // BrowserApplication.onCreate must have run first.
        BrowserApplication.mainHandler.post(new CallbackTask(file, 3, context));
    }

    public static String mimeType(File file) {
        String name = file.getName();
        // Uses the text after the last dot, lower-cased: "photo.JPG" becomes "jpg". Without a dot,
        // the whole name is tried.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "*/*";
    }
}

/*
 * Forwards file-picker requests from pages in the X5 WebView to MainActivity, stores the result
 * callback on the activity and opens the activity's picker dialog.
 */
package app.browser;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public final class FileChooserClient extends WebChromeClient
{

    public final MainActivity host;

    public FileChooserClient(MainActivity chooserhost)
    {
        host = chooserhost;
        emptyString();
    }

    public static String emptyString()
    {
        return "";
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second)
    {
    }

    @Override
    public final boolean onShowFileChooser(WebView webview, ValueCallback valuecallback, WebChromeClient.FileChooserParams filechooserparams)
    {
        // The newer callback goes to uploadCallbackX5 and the older openFileChooser callback goes
        // to uploadCallback. Returning true claims the request, so the WebView waits for the
        // activity to answer it.
        host.uploadCallbackX5 = valuecallback;
        host.showPickerDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback valuecallback, String acceptType, String capture)
    {
        host.uploadCallback = valuecallback;
        host.showPickerDialog();
        emptyString();
    }
}

/*
 * Forwards web view events to a PageHolder and its activities. Progress reports show the bar and
 * move it, and the first report of 100 hands the rest to a 300 ms animation. A file chooser
 * request is stored on MainActivity before its picker dialog opens. Permission requests run as a
 * CallbackTask on the UI thread, and the geolocation prompt asks the user through a dialog.
 */
package app.web;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.permission.CallbackTask;

// The X5 twin of ChromeClient: progress, file chooser, permission requests and the geolocation prompt.
public final class X5ChromeClient extends WebChromeClient {
    public final PageHolder owner;

    public X5ChromeClient(PageHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        ProgressBar bar = owner.progressBar;
        if (progress < 100) {
            owner.state = 0;
            bar.setVisibility(View.VISIBLE);
            // The bar only moves forward: a report of 30 after 60 leaves it at 60.
            if (progress > bar.getProgress()) {
                bar.setProgress(progress);
            }
        } else if (owner.state == 0) {
            owner.state = 1;
            owner.animateProgress(bar.getProgress(), 100, 300);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The callback is kept on the activity for the picker to answer later. Returning true
        // tells the web view the request is being handled.
        owner.mainActivity.uploadCallbackX5 = callback;
        owner.mainActivity.showPickerDialog();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        owner.activity.runOnUiThread(new CallbackTask(this, 2, request));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // The same origin goes both to the prompt and to the click listener that answers the
        // callback.
        CallbackTask.askUser(owner.activity, origin, new DialogClickListener(origin, 0, callback), new DismissListener(10));
    }
}

/*
 * Connects the system WebView's chrome events to the WebViewController and MainActivity that own
 * the page. Load progress drives a shared progress bar, with the controller's state field making
 * sure the finishing animation runs once per load. The file-chooser callback is parked on the
 * activity until the picker answers. Full-screen video is moved into a dedicated container and
 * back.
 */
package app.web;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.browser.AppSettings;
import app.browser.BrowserApplication;
import app.browser.MainActivity;
import app.permission.CallbackTask;

// The system web view's chrome client: progress, file chooser, permission requests, geolocation and full-screen video.
public final class ChromeClient extends WebChromeClient {
    public final WebViewController owner;

    public ChromeClient(WebViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        ProgressBar bar = owner.progressBar;
        if (progress < 100) {
            // State 0 marks a load in progress. This arms the finishing branch below so that it
            // runs once, even if 100 is reported several times.
            owner.state = 0;
            bar.setVisibility(View.VISIBLE);
            // The bar only moves forward: a report of 40 after 60 leaves it at 60.
            if (progress > bar.getProgress()) {
                bar.setProgress(progress);
            }
        } else if (owner.state == 0) {
            owner.state = 1;
            // Animates from the current value to 100, with 300 as the last argument; state 1 stops
            // later reports of 100 from starting it again.
            owner.animateProgress(bar.getProgress(), 100, 300);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The callback is stored on the activity for the picker's result. Returning true tells the
        // WebView that the chooser is handled here, so the callback must be invoked later.
        owner.mainActivity.uploadCallbackSystem = callback;
        owner.mainActivity.showPickerDialog();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The request is answered on the UI thread through a CallbackTask with code 1.
        owner.activity.runOnUiThread(new CallbackTask(this, 1, request));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Every origin is granted geolocation, and the grant is retained, without asking the user.
        callback.invoke(origin, true, true);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        MainActivity activity = owner.mainActivity;
        FrameLayout container = (FrameLayout) activity.findViewById(2131230866);
        // The video view goes into the full-screen container. The view and its callback are kept
        // on the controller so that onHideCustomView can undo this.
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        owner.customView = view;
        owner.customViewCallback = callback;
        activity.setFullscreen(true);
        BrowserApplication.customViewShown = true;
    }

    @Override
    public final void onHideCustomView() {
        // A hide with no view shown is ignored, which also avoids calling a callback that was
        // never set.
        if (owner.customView == null) {
            return;
        }
        MainActivity activity = owner.mainActivity;
        FrameLayout container = (FrameLayout) activity.findViewById(2131230866);
        container.removeView(owner.customView);
        container.setVisibility(View.GONE);
        owner.customView = null;
        // Full-screen is set back to the configured value, not simply turned off.
        activity.setFullscreen(AppSettings.fullscreen);
        BrowserApplication.customViewShown = false;
        // The callback is told last, after the view has been removed; customViewCallback itself is
        // not cleared.
        owner.customViewCallback.onCustomViewHidden();
    }
}

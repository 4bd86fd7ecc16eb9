/*
 * Dispatches a dialog button or list click to one of four actions picked by the kind fixed at
 * construction: granting a geolocation request, handing a URL to the main activity's download
 * handler, launching an intent for a URI, or saving a long-pressed image in the background. Each
 * branch casts target and data without checking, so the caller must pair each kind with the
 * matching object types.
 */
package app.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.dialog.ImageSaver;
import app.dialog.UpdateChecker;
import app.dialog.SystemImageLongClickListener;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * target and data change type with kind: for 0 a geolocation callback and an origin string,
     * for 1 an UpdateChecker and a URL, for 2 a MainActivity and a URI string, and otherwise a
     * HitTestResult and a SystemImageLongClickListener.
     */
    public final Object target;
    public final Object data;
    public final int kind;

    public DialogClickListener(Object target, String url, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = url;
        emptyTag();
    }

    public static void ignoreLog(String tag, String message) {
    }

    public static String emptyTag() {
        return "";
    }

    public DialogClickListener(Object data, int kind, Object target) {
        this.kind = kind;
        this.data = data;
        this.target = target;
        emptyTag();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            default:
                WebView.HitTestResult result = ((WebView.HitTestResult) this.target);

                String imageUrl = result.getExtra();

                // Any which below 3, including list positions 0 to 2, starts an ImageSaver on a
                // new thread so the UI thread is not blocked; the dialog is cancelled whatever was
                // chosen.
                if (which < 3) {
                    Activity activity = ((SystemImageLongClickListener) this.data).activity;

                    ImageSaver saver = new ImageSaver(imageUrl, activity, which, 0);
                    new Thread(saver).start();
                }

                dialog.cancel();
                emptyTag();
                return;

            case 1:
                UpdateChecker checker = (UpdateChecker) this.target;
                MainActivity mainActivity = checker.context;
                mainActivity.handleDownloadUrl(mainActivity, (String) this.data);
                emptyTag();
                return;

            case 2:
                Uri uri = Uri.parse((String) this.data);
                emptyTag();

                String action = StringDecoder.decode("");
                Intent intent = new Intent(action, uri);
                ((MainActivity) this.target).startActivity(intent);
                dialog.dismiss();
                emptyTag();
                return;

            case 0:
                String origin = (String) this.data;
                ((GeolocationPermissionsCallback) this.target).invoke(origin, true, true);
                emptyTag();
                return;
        }
    }
}

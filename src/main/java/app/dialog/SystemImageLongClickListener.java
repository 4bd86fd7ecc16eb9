/*
 * Handles a long press on the WebView inside a ContentView. When the activity allows long clicks
 * and the press lands on an image, or an image inside a link, it checks permissions and opens a
 * single-choice menu of four options. The menu's choices go to a DialogClickListener together with
 * the hit-test result.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.browser.AppSettings;
import app.browser.MainActivity;
import app.browser.webview.ContentView;
import app.web.DialogClickListener;

public final class SystemImageLongClickListener implements View.OnLongClickListener
{
    public final Activity activity;

    public final ContentView webView;
    public SystemImageLongClickListener(Activity activity, ContentView webView) {
        this.activity = activity;
        this.webView = webView;
        emptyString();
    }

    @Override
    public final boolean onLongClick(final View view) {
        final Activity activity = this.activity;
        // Returning false for disabled long clicks or non-image hits leaves the press to the
        // view's default handling.
        if (!((MainActivity) activity).isLongClickEnabled()) {
            return false;
        }
        final ContentView webView = this.webView;
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With the image menu turned off the press is still consumed by returning true, so no
        // default handling runs and no menu appears.
        if (!AppSettings.imageMenuEnabled) {
            return true;
        }
        AppUtils.ensurePermissions(activity);
        // The four options and the title are string resources of the activity; the first option
        // starts checked.
        final String[] array = {
                activity.getString(2131492929),
                activity.getString(2131492933),
                activity.getString(2131492932),
                activity.getString(2131492907)
        };
        // The listener gets this object, the constant 3 and the hit-test result, so a chosen row
        // is handled with the pressed element's details at hand.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(
                array,
                0,
                new DialogClickListener(this, 3, hitTestResult)
        ).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(2131492931));
        dialog.show();
        return true;
    }

    public static void noop(String a, String b) { }
    public static String emptyString() { return ""; }
}

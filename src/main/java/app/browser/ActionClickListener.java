/*
 * Runs one MainActivity action for a click, chosen by the integer code fixed when the listener is
 * built, so each view gets its own instance. Navigation codes act on whichever web view is current
 * and then refresh the nav buttons, while the menu codes dismiss the popup first.
 */
package app.browser;

import android.view.View;

import app.browser.webview.X5WebContainer;

// Clicks of the toolbar, the menu popup, the download bar and the splash views, by code.
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public ActionClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        final MainActivity ma = activity;
        // Checked on every click, so a runtime switch of container is picked up; the type test
        // alone decides between x5WebView and systemWebView.
        boolean x5 = ma.currentWebContainer instanceof X5WebContainer;
        switch (code) {
            case 4:
                if (x5) ma.x5WebView.goBack(); else ma.systemWebView.goBack();
                // Back and forward change the history, so the buttons' enabled state is refreshed
                // right after; reload keeps the history and skips this.
                ma.updateNavButtons();
                break;
            case 6:
                if (x5) ma.x5WebView.goForward(); else ma.systemWebView.goForward();
                ma.updateNavButtons();
                break;
            case 8:
                if (x5) ma.x5WebView.reload(); else ma.systemWebView.reload();
                break;
            case 7:
                ma.popupWindow.showAsDropDown(ma.menuButton);
                break;
            case 5:
                ma.popupWindow.dismiss();
                // The popup is closed before the current view's URL goes to openInBrowser.
                MainActivity.openInBrowser(ma, x5 ? ma.x5WebView.getUrl() : ma.systemWebView.getUrl());
                break;
            case 11:
            case 13:
                ma.popupWindow.dismiss();
                ma.finish();
                break;
            case 2:
                ma.bottomBar.setVisibility(View.GONE);
                break;
            case 3:
                // The task may not exist yet, hence the null check; either way the left button is
                // enabled again and the center one disabled.
                if (ma.downloadTask != null) ma.downloadTask.cancel();
                ma.leftButton.setEnabled(true);
                ma.centerButton.setEnabled(false);
                break;
            case 1:
                ma.webContainer.setVisibility(View.GONE);
                break;
            default:
                // 0, 9, 10, 12 and 14: the home page, which also closes the splash
                ma.loadDefaultUrl();
                break;
        }
    }
}

/*
 * Switches the URL field between editing and display: gaining focus clears it for typing, and
 * losing focus shows the page title cut to 14 characters and hides the keyboard. Nothing happens
 * while there is no current web container.
 */
package app.browser;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.browser.webview.X5WebContainer;

public final class UrlFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public UrlFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        final MainActivity ma = activity;
        if (ma.currentWebContainer == null) return;

        if (hasFocus) {
            // The X5 or system view is chosen by the container's type; if that view has no URL yet
            // the field is left as it is.
            if (ma.currentWebContainer instanceof X5WebContainer) {
                String uc = ma.x5WebView.getUrl();
                if (uc == null) return;
            } else {
                String uc = ma.systemWebView.getUrl();
                if (uc == null) return;
            }
            ma.urlInput.setText("");
        } else {
            String pageTitle;
            if (ma.currentWebContainer instanceof X5WebContainer) {
                pageTitle = ma.x5WebView.getTitle();
            } else {
                pageTitle = ma.systemWebView.getTitle();
            }
            // A title of 20 characters shows only its first 14.
            if ((pageTitle != null) && (pageTitle.length() > 14)) {
                ma.urlInput.setText(String.valueOf(pageTitle.subSequence(0, 14)) + "");
            } else {
                ma.urlInput.setText(pageTitle);
            }

            InputMethodManager imm = (InputMethodManager) ma.getSystemService(StringDecoder.decode(""));
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}

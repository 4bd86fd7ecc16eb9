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
            if (ma.currentWebContainer instanceof X5WebContainer) {
                String uc = ma.x5WebView.getUrl();
                if (uc == null) return;
            } else {
                String uc = ma.systemWebView.getUrl();
                if (uc == null) return;
            }
            ma.urlInput.setText("");
        } else {
            String page_title;
            if (ma.currentWebContainer instanceof X5WebContainer) {
                page_title = ma.x5WebView.getTitle();
            } else {
                page_title = ma.systemWebView.getTitle();
            }
            if ((page_title != null) && (page_title.length() > 14)) {
                ma.urlInput.setText(String.valueOf(page_title.subSequence(0, 14)) + "");
            } else {
                ma.urlInput.setText(page_title);
            }

            InputMethodManager imm = (InputMethodManager) ma.getSystemService(StringDecoder.decode(""));
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}

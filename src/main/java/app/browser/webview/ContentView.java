/*
 * A plain system WebView that only carries a back-reference to its MainActivity; page stays null
 * until setWebViewPage is called after inflation.
 */
package app.browser.webview;

import android.content.Context;
import android.util.AttributeSet;

import app.browser.MainActivity;

// The system web view of the main screen.
public class ContentView extends android.webkit.WebView {
    public MainActivity page;

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewPage(MainActivity page) {
        this.page = page;
    }
}

package app.browser.webview;

import android.content.Context;
import android.util.AttributeSet;

import app.browser.MainActivity;

// The X5 web view whose hit test the image long press reads.
public class HitTestWebView extends X5WebContainer {
    public MainActivity page;

    /**
     * This is the constructor used for inflation, so the view can be declared in a layout.
     */
    public HitTestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Links the view to its screen. page stays null until this is called.
     */
    public void setWebViewPage(MainActivity page) {
        this.page = page;
    }
}

package app.browser.webview;

import android.content.Context;
import android.util.AttributeSet;

// The X5 engine's web view of the main screen.
public class X5WebContainer extends com.tencent.smtt.sdk.WebView {
    /**
     * This constructor is used for inflation, so the view can be declared in a layout.
     */
    public X5WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

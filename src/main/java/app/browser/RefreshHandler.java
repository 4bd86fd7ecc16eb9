package app.browser;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.browser.AppSettings.Config;
import app.browser.AppSettings.Poster;
import app.browser.AppHolders.UiMessageHandler;

public final class RefreshHandler extends Config {
    public final int mode;
    public final UiMessageHandler source;
    public final PtrClassicFrameLayout layout;

    public RefreshHandler(UiMessageHandler source, PtrClassicFrameLayout layout, int mode) {
        super(0);
        this.mode = mode;
        this.source = source;
        this.layout = layout;
    }

    @Override
    public final boolean canRefresh(View v) {
        switch (mode) {
            case 0:
                return !v.canScrollVertically(-1);
            default:
                return !v.canScrollVertically(-1);
        }
    }

    @Override
    public final void refresh(Poster p) {
        switch (mode) {
            case 0:
                UiMessageHandler bar = source;

                if (((MainActivity) bar.target).currentWebContainer != null) {
                    String c_url = ((MainActivity) bar.target).x5WebView.getUrl();
                    String a_url = StringDecoder.decode("");
                    if (c_url.endsWith(a_url)) {
                        ((MainActivity) bar.target).x5WebView.loadUrl(((MainActivity) bar.target).currentUrl);
                    } else {
                        ((MainActivity) bar.target).x5WebView.reload();
                    }
                }

                p.postDelayed(new DelayedRunnable(1, this), 1000);
                break;
            default:
                bar = source;

                if (((MainActivity) bar.target).currentWebContainer != null) {
                    String c_url = ((MainActivity) bar.target).systemWebView.getUrl();
                    String a_url = StringDecoder.decode("");
                    if (c_url.endsWith(a_url)) {
                        ((MainActivity) bar.target).systemWebView.loadUrl(((MainActivity) bar.target).currentUrl);
                    } else {
                        ((MainActivity) bar.target).systemWebView.reload();
                    }
                }

                p.postDelayed(new DelayedRunnable(2, this), 1000);
                break;
        }
    }
}

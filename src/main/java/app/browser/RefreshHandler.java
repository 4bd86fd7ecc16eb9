package app.browser;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.dialog.UiMessageHandler;

public final class RefreshHandler extends PtrDefaultHandler {
    public final int mode;
    public final UiMessageHandler source;
    public final PtrClassicFrameLayout layout;

    public RefreshHandler(UiMessageHandler source, PtrClassicFrameLayout layout, int mode) {
        this.mode = mode;
        this.source = source;
        this.layout = layout;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View v, View header) {
        switch (mode) {
            case 0:
                return !v.canScrollVertically(-1);
            default:
                return !v.canScrollVertically(-1);
        }
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout p) {
        switch (mode) {
            case 0:
                UiMessageHandler bar = source;

                if (((MainActivity) bar.target).currentWebContainer != null) {
                    String c_url = ((MainActivity) bar.target).x5WebView.getUrl();
                    String a_url = StringDecoder.decode("");
                    if (c_url == null || c_url.endsWith(a_url)) {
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
                    if (c_url == null || c_url.endsWith(a_url)) {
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

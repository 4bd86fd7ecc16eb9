/*
 * Drives pull-to-refresh for the page: a pull is allowed only when the content is scrolled to the
 * top, and a refresh reloads the page in the active web view. Mode 0 uses the X5 view and any
 * other mode the system view; each then schedules DelayedRunnable to end the refresh animation a
 * second later.
 */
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
                // canScrollVertically(-1) is false only at the top, so pulling mid-page scrolls
                // the content instead of refreshing.
                return !v.canScrollVertically(-1);
            default:
                return !v.canScrollVertically(-1);
        }
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        switch (mode) {
            case 0:
                UiMessageHandler handler = source;

                if (((MainActivity) handler.target).currentWebContainer != null) {
                    String pageUrl = ((MainActivity) handler.target).x5WebView.getUrl();
                    String suffix = StringDecoder.decode("");
                    // A null URL or one ending with the decoded suffix loads currentUrl afresh
                    // instead of reloading what is shown.
                    if (pageUrl == null || pageUrl.endsWith(suffix)) {
                        ((MainActivity) handler.target).x5WebView.loadUrl(((MainActivity) handler.target).currentUrl);
                    } else {
                        ((MainActivity) handler.target).x5WebView.reload();
                    }
                }

                // Fires after 1000 ms whether or not the page has finished, so the spinner stops
                // on time even if loading stalls.
                frame.postDelayed(new DelayedRunnable(1, this), 1000);
                break;
            default:
                handler = source;

                if (((MainActivity) handler.target).currentWebContainer != null) {
                    String pageUrl = ((MainActivity) handler.target).systemWebView.getUrl();
                    String suffix = StringDecoder.decode("");
                    if (pageUrl == null || pageUrl.endsWith(suffix)) {
                        ((MainActivity) handler.target).systemWebView.loadUrl(((MainActivity) handler.target).currentUrl);
                    } else {
                        ((MainActivity) handler.target).systemWebView.reload();
                    }
                }

                frame.postDelayed(new DelayedRunnable(2, this), 1000);
                break;
        }
    }
}

/*
 * Runs one deferred job picked by the action code, casting the stored target to the type that job
 * needs. Action 0 hides the activity's bottom bar, 1 and 2 end a pull-to-refresh started by
 * RefreshHandler, and the rest show a toast through the listener held by a CallbackTask.
 */
package app.browser;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.permission.CallbackTask;
import app.dialog.AppUtils;

public final class DelayedRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DelayedRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((DownloadTaskListener) target).host.activity.bottomBar.setVisibility(View.GONE);
                break;
            case 1: {
                // Completes the refresh now, or once the layout's minimum loading time has passed.
                PtrClassicFrameLayout layout = ((RefreshHandler) target).layout;
                layout.refreshComplete();
                break;
            }
            case 2: {
                PtrClassicFrameLayout layout = ((RefreshHandler) target).layout;
                layout.refreshComplete();
                break;
            }
            // Action 3 and the default show the same message and differ only in which listener
            // type the CallbackTask's target is cast to.
            case 3:
                Context c = ((WebDownloadListener) ((CallbackTask) target).target).activity.activity;
                AppUtils.showToast(c, c.getString(R.string.before_download_3));
                break;
            default:
                Context c2 = ((SystemDownloadListener) ((CallbackTask) target).target).activity.activity;
                AppUtils.showToast(c2, c2.getString(R.string.before_download_3));
                break;
        }
    }
}

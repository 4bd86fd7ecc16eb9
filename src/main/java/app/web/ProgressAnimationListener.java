/*
 * Resets the owner's progress bar to 0 and hides it when an animation ends, but only while the
 * owner's state is 1. The owner must be a WebViewController for mode 0 and a PageHolder for any
 * other mode, or the casts fail.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

// Hides the progress bar once its animation ends on a finished page: mode 0 for WebViewController, 1 for PageHolder.
public final class ProgressAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object owner;

    public ProgressAnimationListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // For a PageHolder, X5ChromeClient sets state to 1 at 100 and back to 0 on any lower
        // report. So a page that starts loading again during the animation keeps its bar.
        boolean finished = mode == 0 ? ((WebViewController) owner).state == 1 : ((PageHolder) owner).state == 1;
        if (finished) {
            ProgressBar bar = mode == 0 ? ((WebViewController) owner).progressBar : ((PageHolder) owner).progressBar;
            bar.setVisibility(View.GONE);
            bar.setProgress(0);
        }
    }
}

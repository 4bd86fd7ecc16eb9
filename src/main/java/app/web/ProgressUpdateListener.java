/*
 * Copies each animated value into the owner's progress bar. Mode 0 casts the owner to
 * WebViewController and any other mode casts it to PageHolder.
 */
package app.web;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

// Moves the progress bar with its animation: mode 0 for WebViewController, 1 for PageHolder.
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object owner;

    public ProgressUpdateListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ProgressBar bar = mode == 0 ? ((WebViewController) owner).progressBar : ((PageHolder) owner).progressBar;
        // The cast to Integer holds for animators built with ValueAnimator.ofInt, as
        // PageHolder.animateProgress builds them.
        bar.setProgress((Integer) animator.getAnimatedValue());
    }
}

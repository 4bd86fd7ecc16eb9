/*
 * Returns false, so no touch is ever consumed and the view keeps its normal handling; mode does
 * not affect the result.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

// Leaves each touch to the view.
public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

/*
 * Swallows long clicks: onLongClick returns true for every action code, so the view's default
 * long-press handling never runs.
 */
package app.browser;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public final int action;

    public ConsumeLongClickListener(int action) {
        this.action = action;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (action) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}

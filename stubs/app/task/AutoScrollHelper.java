// Stand-in for a library internal that only an unreachable case of DispatchTask (0) uses: the members called.
package app.task;

import android.view.View;
import android.widget.ListView;

public class AutoScrollHelper {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ClampedScroller scroller;
    public View view;
    public ListView list;

    public boolean shouldAnimate() {
        return false;
    }
}

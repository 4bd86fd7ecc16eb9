// Stand-in for a library internal that only an unreachable case of DispatchTask (0) uses: the members called.
package app.task;

import android.view.View;
import android.widget.ListView;

public class CopyOnClickListener {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public BackKeyListener scroller;
    public View view;
    public ListView list;

    public boolean shouldAnimate() {
        return false;
    }
}

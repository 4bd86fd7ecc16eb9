// Stand-in for a library internal that only an unreachable case of DispatchTask (7) uses: the members called.
package androidx.appcompat.widget;

public class ActionMenuView {
    public android.widget.ActionMenuView presenter;
}

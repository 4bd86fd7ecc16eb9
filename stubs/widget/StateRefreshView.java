// Stand-in for a library internal that only an unreachable case of DispatchTask (6) uses: the members called.
package widget;

public class StateRefreshView {
    public Runnable refreshTask;

    public void drawableStateChanged() {
    }
}

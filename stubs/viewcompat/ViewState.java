// Stand-in for a library internal that only an unreachable case of DispatchTask (0) uses: the members called.
package viewcompat;

import java.util.WeakHashMap;

public class ViewState {
    public static WeakHashMap viewMap;
}

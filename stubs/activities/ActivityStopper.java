// Stand-in for a library internal that only an unreachable case of CallbackTask (8) uses: the members called.
package activities;

import java.lang.reflect.Method;

public class ActivityStopper {
    public static Method stopWithReasonMethod;
    public static Method stopMethod;
}

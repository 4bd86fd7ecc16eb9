// Stand-in for a library internal that only an unreachable case of DispatchTask (3) uses: the members called.
package androidx.fragment.app;

public class FragmentManager {
    /**
     * Runs nothing and gives false, unlike androidx, which runs pending transactions and reports
     * whether any ran.
     */
    public boolean execPendingActions(boolean allowStateLoss) {
        return false;
    }
}

// Stand-in for a library internal that only an unreachable case of DispatchTask (4) uses: the members called.
package androidx.lifecycle;

public class w_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public LifecycleRegistry f;
}

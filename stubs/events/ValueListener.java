// Stand-in for a library internal that only an unreachable case of CallbackTask (default) and UrlResolveTask (1) use: the members called.
package events;

public interface ValueListener {
    void onValue(Object value);
}

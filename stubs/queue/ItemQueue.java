// Stand-in for a library internal that only an unreachable case of CallbackTask (0) uses: the members called.
package queue;

import app.permission.PendingItem;

public class ItemQueue {
    public ItemQueue(int size) {
    }

    public PendingItem next() {
        return null;
    }
}

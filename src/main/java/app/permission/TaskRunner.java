package app.permission;

// Handles the items a queued CallbackTask takes.
public interface TaskRunner {
    /**
     * PendingItem carries no data, so implementations act on the call itself.
     */
    void handle(PendingItem item);
}

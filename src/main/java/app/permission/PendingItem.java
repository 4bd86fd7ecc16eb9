package app.permission;

// An item waiting in a queue.
public final class PendingItem {
}

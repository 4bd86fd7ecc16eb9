package app.dialog;

// A message for MainActivity on the event bus.
public final class MessageEvent {
    /**
     * Both fields are final, so an event cannot change once it is built.
     */
    public final int code;
    public final String data;

    public MessageEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }
}

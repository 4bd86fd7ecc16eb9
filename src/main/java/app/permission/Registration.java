package app.permission;

// A registration, known by its tag.
public final class Registration {
    /**
     * May hold any object and stays null until it is set.
     */
    public Object tag;
}

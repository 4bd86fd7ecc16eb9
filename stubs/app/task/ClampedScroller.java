// Stand-in for a library internal that only an unreachable case of DispatchTask (0) uses: the members called.
package app.task;

public class ClampedScroller {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public long rampDownDuration;
    public float velocity;

    public float valueAt(long time) {
        return 0f;
    }
}

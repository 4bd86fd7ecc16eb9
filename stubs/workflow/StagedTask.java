// Stand-in for a library internal that only an unreachable case of DispatchTask (8) uses: the members called.
package workflow;

public class StagedTask {
    public int stage;
    public Config config;

    public boolean advance() {
        return false;
    }

    public void complete() {
    }

    public static class Config {
        public boolean enabled;
    }
}

package color;

// Per-thread scratch space for colour conversions.
public final class ColorMath {
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();
}

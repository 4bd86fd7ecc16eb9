// Stand-in for a library internal that only an unreachable case of CallbackTask (12) uses: the members called.
package widget;

import android.graphics.Typeface;

public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}

// Stand-in for a library internal that only an unreachable case of DispatchTask (5) uses: the members called.
package drawable;

import android.graphics.drawable.Drawable;

public abstract class AnimatingDrawable extends Drawable {
    public void animate(boolean running) {
    }
}

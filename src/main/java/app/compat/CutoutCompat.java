package app.compat;

import android.view.WindowManager;

// Lets a full-screen window draw into the display cutout (Android P and later).
public final class CutoutCompat {
    public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
        // This field exists only from API 28, so callers must check the version first.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

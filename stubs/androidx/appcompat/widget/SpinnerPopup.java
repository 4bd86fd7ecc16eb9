// Stand-in for a library internal that only an unreachable case of DialogListener (1) uses: the members it overrides.
package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface SpinnerPopup {
    void setVerticalOffset(int px);

    boolean isShowing();

    int getVerticalOffset();

    void dismiss();

    void show(int textDirection, int textAlignment);

    int getHorizontalOffset();

    Drawable getBackground();

    CharSequence getHintText();

    void setPromptText(CharSequence text);

    void setBackgroundDrawable(Drawable background);

    void setHorizontalOffset(int px);

    void setAdapter(ListAdapter adapter);

    void setHorizontalOriginalOffset(int px);
}

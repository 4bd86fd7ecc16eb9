// Stand-in for a library internal that only an unreachable case of DialogListener (1) uses: the members it overrides.
package l;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface T_2 {
    void a(int i);

    boolean b();

    int d();

    void dismiss();

    void e(int i1, int i2);

    int g();

    Drawable h();

    CharSequence i();

    void k(CharSequence text);

    void l(Drawable icon);

    void m(int id);

    void n(ListAdapter adapter);

    void p(int i);
}

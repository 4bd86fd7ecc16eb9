/*
 * A plain holder that is filled field by field before a dialog is built. Only the context is fixed
 * at construction. Every other field keeps its Java default (null, 0 or false) until it is set, so
 * checkedItem starts at 0 and singleChoice starts off.
 */
package appbase;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

// What AlertBuilder puts in its dialog.
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence primaryText;
    public DialogInterface.OnClickListener primaryListener;
    public CharSequence secondaryText;
    public DialogInterface.OnClickListener secondaryListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;
    public ListAdapter adapter;
    public int checkedItem;
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }
}

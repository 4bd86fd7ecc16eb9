/*
 * Copies the fields of one shared DialogParams into a platform AlertDialog.Builder. The copy
 * happens only when create is called, so callers must set params before that call.
 */
package alert;

import android.app.AlertDialog;
import android.content.Context;

import appbase.DialogParams;

// A small dialog builder: fill in params, then create the dialog.
public final class AlertBuilder {
    public final DialogParams params;

    public AlertBuilder(Context context) {
        params = new DialogParams(context);
    }

    public AlertDialog create() {
        DialogParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.primaryText, p.primaryListener)
                .setNegativeButton(p.secondaryText, p.secondaryListener)
                .setOnCancelListener(p.cancelListener);
        // Single-choice mode takes priority over a plain list: when singleChoice is set, items is
        // ignored, the adapter supplies the rows and checkedItem is preselected.
        if (p.singleChoice) {
            builder.setSingleChoiceItems(p.adapter, p.checkedItem, p.itemsListener);
        } else if (p.items != null) {
            builder.setItems(p.items, p.itemsListener);
        }
        return builder.create();
    }
}

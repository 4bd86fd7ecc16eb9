/*
 * Shows a two-button message dialog that the user cannot cancel. Its title, HTML message, button
 * texts and listeners are set through public fields before show. The constructor sizes the window
 * to a dimension-resource width and wrap-content height. onCreate then inflates the layout, fills
 * the text views and attaches DialogButtonListener with index 0 for negative and 1 for positive.
 * show skips a finishing or destroyed activity, and dismiss swallows platform errors. If window
 * setup throws, showErrorDialog presents a separate alert with the exception text.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.web.DismissListener;

public final class MessageDialog extends Dialog
{

    /**
     * Set only by the one-argument constructor. It is the inflation context in onCreate and the
     * activity that show checks when it is non-null.
     */
    public Activity activity;
    public int height;
    public String message;
    public DialogInterface.OnClickListener negativeListener;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public String positiveText;
    public String title;
    public int width;

    public MessageDialog(Activity owner)
    {
        super(owner, 2131558751);
        // These defaults of 0 and 300 remain only if the try block throws before the assignments
        // below. Otherwise width becomes the dimension value and height becomes WRAP_CONTENT.
        width = 0;
        height = 300;
        title = null;
        message = null;
        positiveText = null;
        negativeText = null;
        positiveListener = null;
        negativeListener = null;
        try
        {
            activity = owner;
            owner.getResources();
            Window window = getWindow();
            int dialogWidth = owner.getResources().getDimensionPixelSize(2131099761);
            width = dialogWidth;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.width = dialogWidth;
            layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutparams);
            // Neither an outside touch nor the back key closes the dialog, so it ends only through
            // a button's listener-then-dismiss path.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        catch (Exception exception)
        {
            // A setup failure is shown in a separate alert and is not thrown, which leaves this
            // dialog with whatever sizes were already set.
            showErrorDialog(owner, exception.getLocalizedMessage());
        }
        emptyString();
    }

    public MessageDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static String emptyString()
    {
        return "";
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second)
    {
    }

    public static void showErrorDialog(Activity owner, String text)
    {
        // With a null owner, no alert can be built, so the method returns without showing
        // anything.
        if (owner == null)
        {
            emptyString();
            return;
        } else
        {
            Dialog dialog = (new AlertDialog.Builder(owner)).setTitle(owner.getString(2131492919)).setMessage(text).setIcon(2131165310).setPositiveButton(owner.getString(2131492909), new DismissListener(9)).create();
            dialog.getWindow().setType(2003);
            // Unlike MessageDialog, this alert closes on an outside touch, and its single button
            // uses a DismissListener built with 9.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            emptyString();
            return;
        }
    }

    @Override
    public final void dismiss()
    {
        try
        {
            // Any exception from the platform dismiss is swallowed, so callers such as
            // DialogButtonListener need no handling of their own.
            super.dismiss();
        }
        catch (Exception exception) { }
        emptyString();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        View view = View.inflate(activity, 2131427368, null);
        TextView textview = (TextView)view.findViewById(2131230855);
        TextView textview1 = (TextView)view.findViewById(2131230899);
        TextView textview2 = (TextView)view.findViewById(2131230891);
        ((TextView)view.findViewById(2131230856)).setText(Html.fromHtml(message));
        textview1.setText(title);
        // The first view gets index 0 and becomes the negative button, and the third gets index 1
        // and becomes the positive button, matching DialogButtonListener's switch.
        textview.setOnClickListener(new DialogButtonListener(this, 0));
        textview2.setOnClickListener(new DialogButtonListener(this, 1));
        textview.setText(negativeText);
        textview2.setText(positiveText);
        addContentView(view, new ViewGroup.LayoutParams(width, height));
        emptyString();
    }

    @Override
    public final void show()
    {
        // Showing is skipped while the owning activity is finishing or destroyed, and with a null
        // activity the dialog always shows.
        if (activity != null)
        {
            if (activity.isFinishing())
            {
                emptyString();
                return;
            }
            if (activity.isDestroyed())
            {
                emptyString();
                return;
            }
        }
        super.show();
        emptyString();
    }
}

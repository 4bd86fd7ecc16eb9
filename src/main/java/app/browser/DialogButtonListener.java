/*
 * Sends a click on one of a MessageDialog's two button views to that dialog's listeners and then
 * dismisses the dialog. Index 0 reaches the negative listener, and any other index reaches the
 * positive one.
 */
package app.browser;

import android.view.View;

public final class DialogButtonListener
    implements android.view.View.OnClickListener
{

    public final int buttonIndex;
    public final MessageDialog dialog;

    public DialogButtonListener(MessageDialog dialog, int buttonIndex)
    {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
        emptyString();
    }

    public static String emptyString()
    {
        return "";
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second)
    {
    }

    @Override
    public final void onClick(View view)
    {
        // Index 1, which the positive button uses, falls to default, and index 0 breaks out to the
        // negative path below. Both paths pass 0 as the button argument and swallow exceptions, so
        // a throwing listener also skips dismiss.
        switch (buttonIndex)
        {
        default:
            try
            {
                if (dialog.positiveListener != null)
                {
                    dialog.positiveListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
            catch (Exception exception) { }
            emptyString();
            return;

        case 0:
            break;
        }
        try
        {
            if (dialog.negativeListener != null)
            {
                dialog.negativeListener.onClick(dialog, 0);
            }
            dialog.dismiss();
        }
        catch (Exception exception) { }
        emptyString();
    }

}

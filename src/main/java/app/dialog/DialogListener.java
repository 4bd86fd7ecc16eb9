/*
 * Serves two roles, chosen by the constructor that runs: mode 0 handles the confirm button of a
 * license-entry dialog, and mode 1 acts as the SpinnerPopup through which a Spinner shows its
 * choices as a single-choice AlertDialog. In mode 1 the spinner fills adapter and data through
 * setAdapter and setPromptText, show builds the dialog and keeps it in view, onClick passes the
 * tapped row back to the spinner, and dismiss clears view. In mode 0 the same fields hold the key
 * field, the activity and the seed field. There onClick checks the key, writes results to the
 * activity's preferences and reports the outcome in a new dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alert.AlertBuilder;
import appbase.DialogParams;
import androidx.appcompat.widget.SpinnerPopup;

import app.browser.StringDecoder;
import app.browser.MainActivity;
import app.web.DismissListener;
import app.install.FileRegistry;

public final class DialogListener implements DialogInterface.OnClickListener, SpinnerPopup
{
    /**
     * Prompt text in spinner mode, read by show and getHintText; in license mode it holds the
     * MainActivity that owns the preferences and the dialogs.
     */
    public Object data;
    
    /**
     * The Spinner in mode 1; in mode 0 a String appended to the seed text before hashing.
     */
    public final Object target;
    
    /**
     * The ListAdapter set by setAdapter in mode 1; in mode 0 the EditText whose text seeds the
     * hash.
     */
    public Object adapter;
    
    /**
     * Holds the current AlertDialog in mode 1 and is null when none is open; in mode 0 it is the
     * EditText holding the typed key. isShowing and dismiss cast it to AlertDialog, so they rely
     * on mode 1.
     */
    public KeyEvent.Callback view;
    
    /**
     * 0 selects the license branch of onClick and any other value selects the spinner branch; it
     * never changes after construction.
     */
    public final int mode;

    
    /**
     * License-mode constructor: view is the field whose text is compared with the expected key,
     * adapter is the field whose text seeds the hash, and target1 is appended to that seed.
     */
    public DialogListener(EditText view, MainActivity data, EditText adapter, String target1)
    {
        mode = 0;
        this.view = view;
        this.data = data;
        this.adapter = adapter;
        target = target1;
        emptyString();
    }

    /**
     * Spinner-mode constructor; adapter, data and view stay null until setAdapter, setPromptText
     * and show fill them.
     */
    public DialogListener(Spinner view)
    {
        mode = 1;
        target = view;
        emptyString();
    }

    /**
     * Offsets are not applied: this setter only writes an error-level log entry, and both offset
     * getters return 0.
     */
    @Override
    public void setVerticalOffset(int px) {
        emptyString();
        noop("", "");
        String str = StringDecoder.decode("");
        emptyString();
        noop("", "");
        Log.e(str, StringDecoder.decode(""));
        emptyString();
    }

    /**
     * Returns false before the first show and after dismiss, since both leave view null.
     */
    @Override
    public boolean isShowing() {
        AlertDialog dialog = (AlertDialog) view;
        return dialog != null ? dialog.isShowing() : false;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    /**
     * Clearing view after dismissing lets isShowing report false, and show builds a fresh dialog
     * next time anyway.
     */
    @Override
    public void dismiss() {
        AlertDialog dialog = (AlertDialog) view;
        if (dialog != null) {
            dialog.dismiss();
            view = null;
        }
        emptyString();
    }

    /**
     * Builds a new dialog on every call from the current adapter and prompt, with this object as
     * the item listener, so a tap returns to onClick with the row index; does nothing while no
     * adapter is set.
     */
    @Override
    public void show(int textDirection, int textAlignment) {
        // Kiểm tra xem adapter có null không
        if ((ListAdapter)adapter == null) {
            emptyString();
            return;
        }

        // Xây dựng alert dialog
        AlertBuilder builder = new AlertBuilder(((Spinner)target).getPopupContext());
        final CharSequence title = (CharSequence)data;
        DialogParams params = builder.params;

        // Nếu title không null thì thiết lập nó
        if (title != null) {
            params.title = title;
        }

        ListAdapter listAdapter = (ListAdapter)adapter;
        // Pre-checking the spinner's current position makes the open list mark the present choice.
        int selectedItem = ((Spinner)target).getSelectedItemPosition();

        // Thiết lập các thông số của builder
        params.adapter = listAdapter;
        params.itemsListener = this;
        params.checkedItem = selectedItem;
        params.singleChoice = true;

        // Tạo alert dialog
        view = builder.create();

        // Áp dụng hai giá trị đã truyền vào cho danh sách rồi hiển thị dialog
        final ListView recycleListView = ((AlertDialog) view).getListView();
        // getListView is only available once create has run, so the dialog must be built before
        // these calls.
        recycleListView.setTextDirection(textDirection);
        recycleListView.setTextAlignment(textAlignment);
        ((AlertDialog) view).show();
        emptyString();
    }
    public static void noop(String a, String b) { }
    public static String emptyString() { return ""; }


    @Override
    public int getHorizontalOffset() {
        return 0;
    }

    /**
     * No background is kept; setBackgroundDrawable only writes a log entry.
     */
    @Override
    public Drawable getBackground() {
        emptyString();
        return null;
    }

    /**
     * Returns the prompt stored by setPromptText, or null if none was set.
     */
    @Override
    public CharSequence getHintText() {
        final CharSequence charSequence = (CharSequence)data;
        emptyString();
        return charSequence;
    }

    @Override
    public void setPromptText(final CharSequence data) {
        this.data = data;
        emptyString();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        emptyString();
        noop("", "");
        String str = StringDecoder.decode("");
        emptyString();
        noop("", "");
        Log.e(str, StringDecoder.decode(""));
        emptyString();
    }

    @Override
    public void setHorizontalOffset(int px) {
        emptyString();
        String str = StringDecoder.decode("");
        emptyString();
        noop("", "");
        Log.e(str, StringDecoder.decode(""));
        emptyString();
    }

    /**
     * Takes effect on the next show; an already open dialog keeps the adapter it was built with.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        emptyString();
    }

    @Override
    public void setHorizontalOriginalOffset(int px) {
        emptyString();
        String str = StringDecoder.decode("");
        emptyString();
        Log.e(str, StringDecoder.decode(""));
        emptyString();
    }

    /**
     * Mode 0 treats the click as confirmation of the license dialog and ignores n; every other
     * mode treats n as the tapped row of the spinner list.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        final Object target = this.target;
        switch (mode) {
            case 0: {
                // The typed key is trimmed; its first six characters are compared with the hash,
                // and any characters after the sixth form a hexadecimal suffix that sets the
                // license length.
                String input = ((EditText)view).getText().toString().trim();
                final int length = input.length();
                final MainActivity activity = (MainActivity)data;
                String emptyString = "";
                noop("", "");
                // These three decoded strings are shared by every dialog below: message for
                // failures, text for the negative button, and title for all of them.
                final String message = StringDecoder.decode(emptyString);
                emptyString = "";
                noop("", "");
                final String text = StringDecoder.decode(emptyString);
                emptyString = "";
                noop("", "");
                final String title = StringDecoder.decode(emptyString);
                String resultMessage;
                // Only input longer than six characters carries a duration; six or fewer leaves
                // resultMessage as one decoded string and stores no expiry.
                if (length > 6) {
                    final String suffix = input.substring(6);
                    input = input.substring(0, 6);
                    final Calendar calendar = Calendar.getInstance();
                    emptyString = "";
                    // The expiry is counted from a fixed date parsed from a decoded string, not
                    // from today.
                    calendar.setTime(new Date(StringDecoder.decode(emptyString)));
                    // Stays -1 when the suffix is not hexadecimal or not a multiple of 23, which
                    // puts the expiry one day before the start date.
                    int days = -1;

                    try {
                        // Example: suffix "2e" parses to 46, which is 2 times 23, so days becomes
                        // 2; suffix "2f" gives 47 and leaves days at -1.
                        final int value = Integer.parseInt(suffix, 16);
                        if (value % 23 == 0) {
                            days = value / 23;
                        }
                    }
                    catch (NumberFormatException ex) {}

                    // Field 6 is Calendar.DAY_OF_YEAR, so the days are added to the start date.
                    calendar.add(6, days);
                    final Date time = calendar.getTime();

                    // An expiry at or before the current moment shows the failure dialog and
                    // returns before anything is stored or hashed.
                    if (time.compareTo(new Date()) <= 0) {
                        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setMessage(message);
                        dialog.setTitle(title);
                        dialog.setCancelable(false);
                        dialog.setButton(-2, text, new DismissListener(2));
                        dialog.show();
                        emptyString();
                        return;
                    }

                    final String expiry = time.toString();
                    int state = FileRegistry.state;
                    // Save license data to SharedPreferences
                    final SharedPreferences.Editor editor = activity.getPreferences(0).edit();
                    emptyString();
                    // This write comes before the key comparison below, so it happens whether or
                    // not the key matches.
                    editor.putString(
                            StringDecoder.decode(emptyString),
                            expiry
                    );
                    editor.commit();

                    // Format the license information
                    emptyString = "";
                    final String prefix = StringDecoder.decode(emptyString);
                    // resultMessage is a decoded prefix, then the expiry formatted with a decoded
                    // pattern, then a decoded suffix; it is shown only when the key matches.
                    final StringBuilder sb = new StringBuilder(prefix);
                    emptyString = "";
                    noop("", "");
                    final String datePattern = StringDecoder.decode(emptyString);
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
                    final StringBuilder sb2 = sb.append(simpleDateFormat.format(time));
                    emptyString = "";
                    noop("", "");
                    final String suffixText = StringDecoder.decode(emptyString);
                    final StringBuilder full = sb2.append(suffixText);
                    resultMessage = full.toString();
                }
                else {
                    emptyString = "";
                    noop("", "");
                    resultMessage = StringDecoder.decode(emptyString);
                }

                // Validate the user's input against the expected license key
                final String seedText = ((EditText) adapter).getText()
                        .toString();
                // The hash input is the seed field's text followed by target, so a given seed and
                // target always yield the same key.
                final String combined = seedText +
                        (String) target;
                String expected;
                try {
                    // Hash the concatenated string
                    emptyString = "";
                    noop("", "");
                    final MessageDigest md = MessageDigest.getInstance("");
                    md.update(combined.getBytes());
                    final byte[] digest = md.digest();
                    final StringBuilder hex = new StringBuilder();
                    int index = 0;
                    while (true) {
                        final int digestLength = digest.length;
                        if (index >= digestLength) {
                            break;
                        }
                        // Masking gives 0 to 255; adding 256 forces three hex digits, and dropping
                        // the first leaves exactly two with any leading zero kept. Example: byte
                        // 0x0a gives 10, then 266, then "10a", then "0a".
                        final int unsigned = digest[index] & 0xFF;
                        final int shifted = unsigned + 256;
                        final int radix = 16;
                        hex.append(Integer.toString(shifted, radix).substring(1));
                        ++index;
                    }
                    // The first six hex characters, that is the first three digest bytes, form the
                    // expected key, matching the six characters kept from the input.
                    expected = hex.toString()
                            .substring(0, 6);
                }
                catch (NoSuchAlgorithmException ex2) {
                    ex2.printStackTrace();
                    expected = null;
                }

                SharedPreferences.Editor idEditor;
                // A match clears one stored value, saves the device ID under another key and shows
                // resultMessage; a mismatch shows the failure message. Each outcome passes its own
                // code to DismissListener.
                if (expected.equals(input)) {
                    int state = FileRegistry.state;
                    // Clear the stored value and save the device ID to SharedPreferences
                    final SharedPreferences.Editor clearEditor = activity.getPreferences(0)
                            .edit();
                    emptyString = "";
                    final String clearKey = StringDecoder.decode(
                            emptyString
                    );
                    emptyString = "";
                    clearEditor.putString(clearKey, "");
                    clearEditor.commit();
                    final String deviceId = AppUtils.deviceId(activity);
                    idEditor = activity.getPreferences(0).edit();
                    emptyString = "";
                    noop("", "");
                    final String idKey = StringDecoder.decode(emptyString);
                    idEditor.putString(idKey, deviceId);
                    idEditor.commit();
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setMessage(resultMessage);
                    dialog.setTitle(title);
                    dialog.setCancelable(false);
                    dialog.setButton(-2, text, new DismissListener(3));
                    dialog.show();
                }
                else {
                    // Show error message if the license key is incorrect
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setMessage(message);
                    dialog.setTitle(title);
                    dialog.setCancelable(false);
                    dialog.setButton(-2, text, new DismissListener(4));
                    dialog.show();
                }
                emptyString();
                return;
            }

            default: {
                final Spinner spinner = (Spinner) target;
                // The selection is set first, and the click is forwarded only when an item-click
                // listener is registered, using the item id from the same adapter the dialog
                // showed.
                spinner.setSelection(n);
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(null, n, ((ListAdapter)this.adapter).getItemId(n));
                }
                // Closing after a choice also clears view, so the next open builds a new dialog.
                this.dismiss();
                emptyString();
            }
        }
    }


}

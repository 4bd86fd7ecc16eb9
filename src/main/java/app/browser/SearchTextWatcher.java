/*
 * Watches edits to the URL field and reads its text after each change; the before-change and
 * on-change callbacks are left empty.
 */
package app.browser;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String bar_content = null;
        // getText is checked for null before toString so the read cannot throw.
        if (activity.urlInput.getText() != null) {
            bar_content = activity.urlInput.getText().toString();
        }
        if (bar_content != null) {
            String text = activity.urlInput.getText().toString();
            text.equalsIgnoreCase("");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

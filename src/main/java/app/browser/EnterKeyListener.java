/*
 * Loads whatever is typed in the URL field when Enter goes down, so one press loads once;
 * returning false lets the field still handle the key.
 */
package app.browser;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public EnterKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.loadUrl(activity.urlInput.getText().toString());
        }
        return false;
    }
}

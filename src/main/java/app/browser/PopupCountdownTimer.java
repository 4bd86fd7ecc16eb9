package app.browser;

import android.os.CountDownTimer;

// Mode 0 counts the splash down in its hint and then closes it; mode 1, started by an event,
// counts down the same way and then goes to the home page.
public final class PopupCountdownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final int mode;

    public PopupCountdownTimer(MainActivity activity, int mode) {
        // Counts down five seconds in one-second ticks.
        super(5000L, 1000L);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (activity.hintView != null) {
            // Rounds up so the hint reads 5 to 1, not 4 to 0. For example, 4300 ms left shows "5".
            activity.hintView.setText(String.valueOf((millisUntilFinished + 999L) / 1000L));
        }
    }

    @Override
    public final void onFinish() {
        if (mode == 0) {
            // Closes the splash through ViewHideClickListener, as if the hint had been clicked.
            new ViewHideClickListener(activity, true, 0).onClick(activity.hintView);
        } else {
            activity.loadDefaultUrl();
        }
    }
}

/*
 * Static helpers shared by the app's dialogs and activities: byte-size formatting, a lazily
 * created shared ResultCallback, a short hashed device id, permission checks and requests, status
 * bar colouring, an input dialog and reusable toasts. Permission results go to a ResultCallback
 * through deliver(TRUE or FALSE). showInputDialog feeds deviceId into a read-only field and hands
 * both text fields to DialogListener for the positive button. The static fields are process-wide
 * state: store is guarded by lock, and toast is reused by every showToast call.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.install.ActionClickListener;
import app.permission.CallbackTask;
import app.permission.ResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import color.ColorMath;

/**
 * Abstract with only static members, so it is never instantiated and serves as a namespace.
 */
public abstract class AppUtils {
    /**
     * Created on first getStore call; being public it can also be read or replaced directly, which
     * skips the lock.
     */
    public static ResultCallback store;
    public static SharedPreferences preferences;
    /**
     * A single Toast kept across calls, so a new message replaces the text of the one on screen
     * instead of queueing another.
     */
    public static Toast toast;
    public static int limit = 100;
    /**
     * Monitor that makes the null check and the creation in getStore one step, so concurrent first
     * callers share one ResultCallback.
     */
    public static final Object lock = new Object();

    /**
     * Picks a divisor from powers of 1024 and formats the quotient with the decoded pattern; for
     * example 1536 is under 1048576, so 1536 / 1024.0 = 1.5 is formatted.
     */
    public static String formatSize(long size) {
        NumberFormat format = new DecimalFormat(StringDecoder.decode(""));
        // Zero returns before any formatting; negative sizes are below 1024 and fall into the
        // first branch unchanged.
        if (size == 0L) {
            return "";
        }
        String result;
        if (size < 1024L) {
            result = format.format((double) size) + "";
        } else if (size < 1048576L) {
            result = format.format(size / 1024.0) + "";
        } else if (size < 1073741824L) {
            // 1.048576E06 is 1024 squared and 1.073741824E09 is 1024 cubed, so 5242880 bytes
            // becomes 5.0 here.
            result = format.format(size / 1.048576E06) + "";
        } else {
            result = format.format(size / 1.073741824E09) + "";
        }
        return result;
    }

    /**
     * Lazy singleton: the check and assignment both happen inside the lock, and the value read
     * under the lock is returned.
     */
    public static ResultCallback getStore() {
        ResultCallback result;
        synchronized (lock) {
            if (store == null) {
                store = new ResultCallback(11, false);
            }
            result = store;
        }
        return result;
    }

    // Short device id: first six hex digits of the hashed secure id and serial.
    public static String deviceId(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // String concatenation turns a null setting or serial into the text "null" rather than
        // throwing.
        String id = Settings.Secure.getString(resolver, StringDecoder.decode("")) + Build.SERIAL;
        try {
            byte[] digest = MessageDigest.getInstance("").digest(id.getBytes());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff" instead of
                // a negative hex string.
                String hex = Integer.toHexString(digest[i] & 255);
                // Pads single-digit values so each byte takes two characters, for example 10 gives
                // "a" and is written as "0a".
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            // Six hex characters are the first three digest bytes.
            id = builder.toString().substring(0, 6);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the digest algorithm is unavailable, the unhashed concatenation is returned
            // instead of six hex digits.
            return id;
        }
        return id;
    }

    /**
     * Discards both arguments; only evaluating them at the call site has any cost.
     */
    public static void trace(String tag, String message) {
    }

    public static String emptyString() {
        return "";
    }

    public static void ensurePermissions(Activity activity) {
        // Runs only above API 21 (LOLLIPOP); older devices grant at install time and skip the
        // check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String firstPermission = StringDecoder.decode("");
            int firstResult = ContextCompat.checkSelfPermission(activity, firstPermission);
            String secondPermission = StringDecoder.decode("");
            String thirdPermission = StringDecoder.decode("");
            String fourthPermission = StringDecoder.decode("");
            // If any of the four is missing, all four are requested together with request code 1;
            // the answer arrives later in the activity's permission-result callback.
            if (firstResult != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, fourthPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, thirdPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, secondPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{thirdPermission, secondPermission, firstPermission, fourthPermission}, 1);
            }
        }
    }

    /**
     * Returns true only if every non-null, non-empty entry is granted; it stops at the first
     * denial. A null context, an empty array or an array of only skipped entries leaves it false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean granted = false;
        if (context != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    if (!permission.equals("")) {
                        // Context.checkSelfPermission exists from API 23, so callers on older
                        // devices must not reach this line.
                        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                        } else {
                            granted = false;
                        }
                        // Each checked permission is logged with its result before deciding
                        // whether to stop.
                        String message = permission + "" + granted;
                        Log.i(StringDecoder.decode(""), message);
                        if (!granted) {
                            break;
                        }
                    }
                }
            }
        }
        return granted;
    }

    /**
     * A null activity returns without calling the callback, so the caller hears nothing in that
     * case.
     */
    public static void requestPermissions(Activity activity, ResultCallback callback, String... permissions) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // On the first missing permission, the whole list is requested and FALSE is
                    // delivered at once; the user's answer is not awaited.
                    ActivityCompat.requestPermissions(activity, permissions, 1);
                    callback.deliver(Boolean.FALSE);
                    return;
                }
            }
        }
        // Reached below API 23, or when every permission is already granted (including an empty
        // list).
        callback.deliver(Boolean.TRUE);
    }

    // Sets the status bar colour and picks dark icons when the colour's luminance is high.
    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Clearing translucency and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Reuses a per-thread three-slot buffer from ColorMath instead of allocating one per call;
        // it is left holding this colour's XYZ values.
        ThreadLocal buffer = ColorMath.xyzBuffer;
        double[] xyz = (double[]) buffer.get();
        if (xyz == null) {
            xyz = new double[3];
            buffer.set(xyz);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Guards against a buffer of the wrong size having been stored in the shared ThreadLocal.
        if (xyz.length != 3) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // sRGB to linear conversion; for example red 128 gives 0.502, above 0.04045, so ((0.502 +
        // 0.055) / 1.055)^2.4 ≈ 0.216.
        double redValue = red / 255.0;
        double redLinear;
        if (redValue < 0.04045) {
            redLinear = redValue / 12.92;
        } else {
            redLinear = Math.pow((redValue + 0.055) / 1.055, 2.4);
        }
        double greenValue = green / 255.0;
        double greenLinear;
        if (greenValue < 0.04045) {
            greenLinear = greenValue / 12.92;
        } else {
            greenLinear = Math.pow((greenValue + 0.055) / 1.055, 2.4);
        }
        double blueValue = blue / 255.0;
        double blueLinear;
        if (blueValue < 0.04045) {
            blueLinear = blueValue / 12.92;
        } else {
            blueLinear = Math.pow((blueValue + 0.055) / 1.055, 2.4);
        }
        xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0;
        // Y is relative luminance on a 0..100 scale; mid grey 128,128,128 gives about 21.6.
        double luminance = xyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0;
        xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0;
        // At 0.5 or above the bar is light, so dark icons are chosen; mid grey (0.216) keeps light
        // icons, while white (1.0) switches to dark ones.
        if (luminance / 100.0 >= 0.5) {
            // setSystemUiVisibility replaces every system UI flag, so other flags set on the decor
            // view are cleared in both branches.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Builds a vertical layout: title, a read-only id field that copies its text on tap, and a
     * free input field. The positive button (-1) passes both fields and extra to DialogListener,
     * and the negative button (-2) goes to ActionClickListener.
     */
    public static void showInputDialog(MainActivity activity, String title, String extra) {
        LinearLayout layout = new LinearLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(title.concat(StringDecoder.decode("")));
        layout.addView(titleView);
        TextView idLabel = new TextView(activity);
        idLabel.setText(StringDecoder.decode(""));
        layout.addView(idLabel);
        EditText idText = new EditText(activity);
        idText.setText(deviceId(activity));
        // -1 is MATCH_PARENT for both width and height.
        idText.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Input type 0 together with a null key listener keeps the id from being edited while
        // still letting it be selected.
        idText.setInputType(0);
        idText.setKeyListener(null);
        idText.setTextIsSelectable(true);
        idText.setOnClickListener(new CopyTextListener(activity, idText));
        layout.addView(idText);
        TextView inputLabel = new TextView(activity);
        inputLabel.setText(StringDecoder.decode(""));
        layout.addView(inputLabel);
        EditText inputText = new EditText(activity);
        inputText.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.addView(inputText);
        layout.setOrientation(1);
        layout.setPadding(10, 10, 10, 10);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setView(layout);
        DialogListener positiveListener = new DialogListener(inputText, activity, idText, extra);
        dialog.setButton(-1, StringDecoder.decode(""), positiveListener);
        ActionClickListener negativeListener = new ActionClickListener(2, activity);
        dialog.setButton(-2, StringDecoder.decode(""), negativeListener);
        // Not cancelable and with a custom key listener, so the dialog closes only through its
        // buttons or what BackKeyListener does.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(1));
        dialog.show();
    }

    // The activation prompt: the same dialog as the expired licence's.
    public static void showShareDialog(MainActivity activity, String share, String shareTitle) {
        // Not cancelable and with a single negative button, so it leaves the screen only through
        // ConfirmClickListener, which receives share and shareTitle.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(StringDecoder.decode(""));
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setCancelable(false);
        ConfirmClickListener confirmListener = new ConfirmClickListener(activity, share, shareTitle);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), confirmListener);
        dialog.show();
    }

    public static void showToastOnUiThread(Activity activity, String content) {
        // runOnUiThread runs the task at once if already on the UI thread; otherwise it is posted
        // to that thread.
        activity.runOnUiThread(new CallbackTask(content, 4, activity));
    }

    public static void showToast(Context context, String text) {
        try {
            Toast current = toast;
            if (current != null) {
                current.setText(text);
            } else {
                // The first call creates the shared Toast; later calls only change its text.
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // Not on a looper thread: show the toast on a temporary looper, which ends once it has run what the toast posted.
            Looper.prepare();
            // This toast is not stored in the field, so the next call still reuses or creates the
            // shared one.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}

/*
 * Holds one deferred action that runs on a background or UI queue and picks its behaviour from an
 * integer type code; target and argument are untyped, and each case casts them to the pair it
 * expects, so the type must match the objects passed in or run() throws ClassCastException. The
 * actions cover several areas: draining a queued item into a runner, handling web-page permission
 * requests from both the platform WebView and the Tencent X5 engine, confirming a file broadcast,
 * showing a toast, replaying current permission grants, tracking activity lifecycles, stopping an
 * activity through reflection, routing URLs and downloads to the main activity, and applying a
 * typeface. Several cases pass this same task on to a listener or a DelayedRunnable, which carries
 * the action further.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback;

import java.io.File;
import java.lang.reflect.Method;

import widget.TypefaceTarget;

import activities.ActivityStopper;
import activities.LifecycleTracker;
import alert.AlertBuilder;
import app.browser.DelayedRunnable;
import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.browser.WebDownloadListener;
import app.browser.SystemDownloadListener;
import app.dialog.AppUtils;
import app.install.ActionClickListener;
import app.web.ChromeClient;
import app.web.DismissListener;
import app.web.X5ChromeClient;
import appbase.DialogParams;
import events.ValueListener;
import queue.ItemQueue;

public final class CallbackTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * Builds a type 0 task that owns a fresh single-capacity ItemQueue; run() later pops that
     * queue and hands the item to the runner.
     */
    public CallbackTask(TaskRunner runner) {
        this.type = 0;
        this.target = runner;
        this.argument = new ItemQueue(1);
    }

    /**
     * General form: the caller chooses the type code and must supply the target and argument that
     * the matching case in run() casts to.
     */
    public CallbackTask(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public CallbackTask(Object argument, Object target, int type, boolean flag) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    public static String emptyString() {
        return "";
    }

    public static void logTrace(String cat, String msg) {
    }

    // Asks the user whether the page at origin may have what it requested.
    public static void askUser(Activity activity, Object origin, DialogInterface.OnClickListener allow, DialogInterface.OnClickListener deny) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(2131492931))
                .setMessage(String.valueOf(origin))
                .setPositiveButton(activity.getString(2131492909), allow)
                .setNegativeButton(activity.getString(2131492907), deny)
                .show();
    }

    /**
     * Each case returns on its own; type codes without a case, including negative ones, reach the
     * default branch and deliver target to a ValueListener.
     */
    @Override
    public final void run() {
        String firstPermission = StringDecoder.decode("");
        String firstAltResource = StringDecoder.decode("");
        String firstResource = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");
        String secondAltResource = StringDecoder.decode("");
        String secondResource = StringDecoder.decode("");
        switch (this.type) {
            case 0: {
                // An empty queue makes next() return null, and the task then fails with
                // IllegalStateException rather than handing null to the runner.
                PendingItem item = ((ItemQueue) this.argument).next();
                if (item == null) {
                    throw new IllegalStateException(StringDecoder.decode(""));
                }
                ((TaskRunner) this.target).handle(item);
                return;
            }
            case 1: {
                // Finds the Android runtime permission that covers the page's resources, asks the
                // system for it, and then asks the user whether to grant the page's request.
                PermissionRequest request = (PermissionRequest) this.argument;
                String[] resources = request.getResources();
                ChromeClient client = (ChromeClient) this.target;
                int length = resources.length;
                String permission = "";
                // A later matching resource overwrites an earlier choice, and within one resource
                // the first pair is checked second and so wins; if resource A matches only the
                // second pair and resource B matches the first, the result is firstPermission.
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    if (resource.contains(secondResource) || resource.contains(secondAltResource)) {
                        permission = secondPermission;
                    }
                    if (resource.contains(firstResource) || resource.contains(firstAltResource)) {
                        permission = firstPermission;
                    }
                }
                // No matching resource leaves permission empty, and then no system request is
                // made, but the user dialog below still appears.
                if (!"".equals(permission)) {
                    // ResultCallback type 9 carries the client and receives the outcome of the
                    // system prompt; the dialog on the next line does not wait for that outcome.
                    AppUtils.requestPermissions(client.owner.activity, new ResultCallback(9, client), permission);
                }
                // Allow grants every resource the page asked for, not just the one mapped to an
                // Android permission; Deny rejects the whole request.
                askUser(client.owner.activity, request.getOrigin(), (dialog, which) -> request.grant(request.getResources()), (dialog, which) -> request.deny());
                return;
            }
            case 2: {
                // Mirrors case 1 for the X5 engine's own PermissionRequest type, with
                // ResultCallback type 10 so the result can be told apart from the platform
                // WebView's.
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.argument;
                String[] resources = request.getResources();
                X5ChromeClient client = (X5ChromeClient) this.target;
                int length = resources.length;
                String permission = "";
                for (int i = 0; i < length; i++) {
                    String resource = resources[i];
                    if (resource.contains(secondResource) || resource.contains(secondAltResource)) {
                        permission = secondPermission;
                    }
                    if (resource.contains(firstResource) || resource.contains(firstAltResource)) {
                        permission = firstPermission;
                    }
                }
                if (!"".equals(permission)) {
                    AppUtils.requestPermissions(client.owner.activity, new ResultCallback(10, client), permission);
                }
                askUser(client.owner.activity, request.getOrigin(), (dialog, which) -> request.grant(request.getResources()), (dialog, which) -> request.deny());
                return;
            }
            case 3: {
                File file = (File) this.target;
                // The Uri is parsed from the bare absolute path, so it has no scheme component.
                Uri uri = Uri.parse(file.getAbsolutePath());
                String action = StringDecoder.decode("");
                Intent intent = new Intent(action, uri);
                Context context = (Context) this.argument;
                context.sendBroadcast(intent);
                // The confirmation dialog is built through DialogParams rather than
                // AlertDialog.Builder so the primary button can carry this task via
                // ActionClickListener; the secondary button only dismisses.
                AlertBuilder builder = new AlertBuilder(context);
                DialogParams params = builder.params;
                params.title = params.context.getText(2131492931);
                params.message = String.format(context.getString(2131492914), file);
                DismissListener dismissListener = new DismissListener(1);
                params.secondaryText = params.context.getText(2131492907);
                params.secondaryListener = dismissListener;
                ActionClickListener clickListener = new ActionClickListener(0, this);
                params.primaryText = params.context.getText(2131492909);
                params.primaryListener = clickListener;
                Dialog dialog = builder.create();
                // Non-cancelable, so the dialog closes only through one of its two buttons.
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
            case 4: {
                String text = (String) this.target;
                Toast.makeText((Context) this.argument, text, Toast.LENGTH_LONG).show();
                return;
            }
            case 5: {
                // Replays a permission result without showing any system prompt: each entry gets
                // PackageManager's current grant state, in the same order as permissions, and an
                // empty array yields an empty callback.
                String[] permissions = (String[]) this.argument;
                int[] results = new int[permissions.length];
                Context context = (Activity) this.target;
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    results[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((OnRequestPermissionsResultCallback) context).onRequestPermissionsResult(1, permissions, results);
                return;
            }
            case 6: {
                ((LifecycleTracker) this.argument).token = this.target;
                return;
            }
            case 7: {
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((LifecycleTracker) this.target);
                return;
            }
            case 8: {
                try {
                    // The three-argument stop method is used when it was resolved; otherwise the
                    // two-argument form is called with the same activity target and false.
                    Method stopWithReason = ActivityStopper.stopWithReasonMethod;
                    if (stopWithReason != null) {
                        Object[] args = new Object[3];
                        args[0] = this.target;
                        args[1] = Boolean.FALSE;
                        args[2] = StringDecoder.decode("");
                        stopWithReason.invoke(this.argument, args);
                    } else {
                        ActivityStopper.stopMethod.invoke(this.argument, this.target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with the decoded prefix
                    // propagates; other RuntimeExceptions are dropped without logging.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        if (message.startsWith(StringDecoder.decode(""))) {
                            throw e;
                        }
                    }
                } catch (Throwable e) {
                    String tag = StringDecoder.decode("");
                    Log.e(tag, StringDecoder.decode(""), e);
                }
                return;
            }
            case 9: {
                ((MainActivity) this.target).loadUrl((String) this.argument);
                return;
            }
            case 10: {
                WebDownloadListener listener = (WebDownloadListener) this.target;
                MainActivity activity = listener.activity;
                // When the activity does not take the download URL, this same task is posted to
                // the main thread through DelayedRunnable code 3, or code 4 for the system
                // listener in case 11.
                if (!activity.handleDownloadUrl(activity.activity, (String) this.argument)) {
                    listener.activity.mainHandler.post(new DelayedRunnable(3, this));
                }
                return;
            }
            case 11: {
                SystemDownloadListener listener = (SystemDownloadListener) this.target;
                MainActivity activity = listener.activity;
                if (!activity.handleDownloadUrl(activity.activity, (String) this.argument)) {
                    listener.activity.mainHandler.post(new DelayedRunnable(4, this));
                }
                return;
            }
            case 12: {
                // The ResultCallback's target may already be null, in which case the typeface is
                // dropped.
                TypefaceTarget typefaceTarget = (TypefaceTarget) ((ResultCallback) this.argument).target;
                if (typefaceTarget != null) {
                    typefaceTarget.applyTypeface((Typeface) this.target);
                }
                return;
            }
            default: {
                ((ValueListener) this.argument).onValue(this.target);
                return;
            }
        }
    }
}

/*
 * Runs one of several short UI or lifecycle steps chosen by an integer type code, casting payload
 * to the single object that step needs. Steps include one frame of list auto-scrolling that
 * re-posts itself each animation frame until stopped, and decoding a QR code from an image file
 * with the result sent to the scan screen's handler as message 101 or 102. Other steps cover a
 * guarded back press, flushing fragment transactions, dispatching process-level pause and stop
 * events, and refreshing drawables, views, menus or a staged task.
 */
package app.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

import widget.StateRefreshView;

import app.browser.StringDecoder;
import app.browser.ui.activity.ScanActivity;
import app.permission.ResultCallback;
import drawable.AnimatingDrawable;
import scanner.BitmapSource;
import workflow.StagedTask;

public final class DispatchTask implements Runnable {

    public final int type;
    public final Object payload;

    public DispatchTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Always yields type 9, which has no case of its own and so runs the default branch.
     */
    public DispatchTask(ResultCallback resultCallback, int i) {
        this.type = 9;
        this.payload = resultCallback;
    }

    @Override
    public final void run() {
        // Stays null unless the QR decode in case 1 succeeds, and that decides between handler
        // messages 101 and 102.
        Result result = null;
        switch (this.type) {
            case 0: {
                AutoScrollHelper helper = (AutoScrollHelper) this.payload;
                if (helper.animating) {
                    // A pending reset restarts the ramp from now with no stop time set.
                    if (helper.needsReset) {
                        helper.needsReset = false;
                        ClampedScroller scroller = helper.scroller;
                        long uptimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = uptimeMillis;
                        scroller.stopTime = -1L;
                        scroller.deltaTime = uptimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    ClampedScroller scroller2 = helper.scroller;
                    // Scrolling continues while no stop time is set (stopTime <= 0) or the
                    // ramp-down after it has not yet finished; otherwise the loop ends.
                    if (scroller2.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller2.stopTime + scroller2.rampDownDuration) {
                        if (!helper.shouldAnimate()) {
                            helper.animating = false;
                            return;
                        }
                        // A single synthetic ACTION_CANCEL makes the view drop any touch gesture
                        // in progress before the list scrolls under it.
                        if (helper.needsCancel) {
                            helper.needsCancel = false;
                            long uptimeMillis2 = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            helper.view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        ClampedScroller scroller3 = helper.scroller;
                        // deltaTime holds the previous frame time; zero means the scroller was
                        // never started.
                        if (scroller3.deltaTime == 0) {
                            throw new RuntimeException(StringDecoder.decode(""));
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = scroller3.valueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scroller3.deltaTime;
                        scroller3.deltaTime = currentAnimationTimeMillis;
                        // The factor 4v − 4v² peaks at 1 when v is 0.5 and falls to 0 at v = 0 or
                        // 1; with 16 ms elapsed, v = 0.5 and velocity 0.25, the list scrolls by 16
                        // × 1 × 0.25 = 4.
                        int scrollDelta = (int) (elapsed * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * scroller3.velocity);
                        ListViewCompat.scrollListBy(helper.list, scrollDelta);
                        View view = helper.view;
                        // Re-posting itself on the next animation frame keeps the scroll running
                        // until one of the stop checks above returns.
                        ViewCompat.postOnAnimation(view, this);
                        return;
                    }
                    helper.animating = false;
                    return;
                }
                return;
            }
            case 1: {
                ScanActivity activity = (ScanActivity) this.payload;
                String str = activity.imagePath;
                if (!TextUtils.isEmpty(str)) {
                    Hashtable hashMap = new Hashtable();
                    hashMap.put(DecodeHintType.CHARACTER_SET, StringDecoder.decode(""));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass decodes only the bounds, so outHeight is read without
                    // allocating pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    options.inJustDecodeBounds = false;
                    // Scales toward roughly 200 pixels of height: a 1000-pixel image gives 5,
                    // while a 150-pixel image gives 0, which the check below raises to 1.
                    options.inSampleSize = (int) (((float) options.outHeight) / 200.0f);
                    if (options.inSampleSize <= 0) {
                        options.inSampleSize = 1;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(str, options);
                    BitmapSource source = new BitmapSource(bitmap);
                    HybridBinarizer binarizer = new HybridBinarizer(source);
                    BinaryBitmap binaryImage = new BinaryBitmap(binarizer);
                    QRCodeReader decoder = new QRCodeReader();
                    try {
                        result = decoder.decode(binaryImage, hashMap);
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    } catch (ChecksumException e) {
                        e.printStackTrace();
                    } catch (FormatException e) {
                        e.printStackTrace();
                    }
                }
                if (result != null) {
                    Message message = new Message();
                    message.what = 101;
                    message.obj = result.getText();
                    activity.handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 102;
                    activity.handler.sendMessage(message);
                }
                return;
            }
            case 2: {
                try {
                    ((Activity) this.payload).onBackPressed();
                } catch (IllegalStateException e) {
                    String message = e.getMessage();
                    if (!TextUtils.equals(message, StringDecoder.decode(""))) {
                        throw e;
                    }
                }
                return;
            }
            case 3: {
                ((FragmentManager) this.payload).execPendingActions(true);
                return;
            }
            case 4: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.payload;
                int resumedCount = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                // ON_PAUSE is sent when no activity is resumed; ON_STOP follows only if none is
                // started and a pause has already gone out, so a stop never comes before its
                // pause. With resumedCounter 0 and startedCounter 1, only ON_PAUSE is sent.
                if (resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 5: {
                AnimatingDrawable drawable = (AnimatingDrawable) this.payload;
                drawable.animate(true);
                drawable.invalidateSelf();
                return;
            }
            case 6: {
                StateRefreshView next = (StateRefreshView) this.payload;
                // The pending-task reference is cleared because this task is the one now running.
                next.refreshTask = null;
                next.drawableStateChanged();
                return;
            }
            case 7: {
                ActionMenuView actionMenuView = ((Toolbar) this.payload).menuView;
                // The overflow menu opens only when both the menu view and its presenter exist.
                if (!(actionMenuView == null || actionMenuView.presenter == null)) {
                    actionMenuView.presenter.showOverflowMenu();
                    return;
                }
                return;
            }
            case 8: {
                StagedTask stagedTask = (StagedTask) this.payload;
                stagedTask.stage = 4;
                // After moving to stage 4, the task completes when its config is disabled or
                // advance() reports it cannot proceed.
                if (!stagedTask.config.enabled || !stagedTask.advance()) {
                    stagedTask.complete();
                    return;
                }
                return;
            }
            // The payload here must be a ResultCallback; type 9 from the second constructor and
            // any unmatched code arrive at this branch.
            default: {
                Object value = ((ResultCallback) this.payload).target;
                return;
            }
        }
    }

    public static String emptyString() {
        return "";
    }

    public static void logTrace(String c, String t) {
    }
}

/*
 * Follows okdownload task events for a download started through a DownloadClickListener, writes
 * progress into the host activity's title view and reports the outcome with toasts. Each progress
 * call builds a size pair and a whole-number percent. When the offset reaches the total length,
 * progress posts a DelayedRunnable to the UI thread, registers the file with FileRegistry and
 * shows a completion toast. taskEnd shows toasts only for cancel and error, and the connection and
 * block callbacks do no work.
 */
package app.browser;

import android.util.Log;
import android.widget.TextView;

import app.install.FileRegistry;
import app.dialog.AppUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.text.DecimalFormat;
import java.util.Map;

class DownloadTaskListener extends DownloadListener4
{

    /**
     * Gives access to the MainActivity whose title view and toasts this listener uses.
     */
    public final DownloadClickListener host;

    public DownloadTaskListener(DownloadClickListener listener)
    {
        host = listener;
        getAppName();
    }

    // Intentionally does nothing.
    public static void ignore(String first, String second)
    {
    }

    public static String getAppName()
    {
        return "";
    }

    @Override
    public final void blockEnd(DownloadTask downloadtask, int blockIndex, BlockInfo blockinfo)
    {
        getAppName();
    }

    @Override
    public final void connectEnd(DownloadTask downloadtask, int blockIndex, int responseCode, Map map)
    {
        getAppName();
    }

    @Override
    public final void connectStart(DownloadTask downloadtask, int blockIndex, Map map)
    {
        getAppName();
    }

    @Override
    public final void infoReady(DownloadTask downloadtask, BreakpointInfo breakpointinfo, boolean fromBreakpoint, Listener4Assist.Listener4Model listener4model)
    {
        getAppName();
    }

    @Override
    public final void progress(DownloadTask downloadtask, long currentOffset)
    {
        long totalLength = downloadtask.getInfo().getTotalLength();
        String sizeText = AppUtils.formatSize(currentOffset);
        getAppName();
        sizeText = (new StringBuilder()).append(sizeText).append("").append(AppUtils.formatSize(totalLength)).toString();
        String percentText;
        // A total of zero or less goes to the else branch with fixed text, so the division below
        // never runs with a zero divisor.
        if (totalLength > 0L)
        {
            getAppName();
            ignore("", "");
            // The percent comes from integer long division before formatting. Offset 512 of 2048
            // gives 51200 / 2048 = 25, and offset 2047 gives 99, so it reaches 100 only when every
            // byte is in.
            percentText = (new DecimalFormat(StringDecoder.decode(""))).format((currentOffset * 100L) / totalLength);
            getAppName();
            ignore("", "");
            percentText = (new StringBuilder()).append(percentText).append("").toString();
        } else
        {
            getAppName();
            ignore("", "");
            percentText = StringDecoder.decode("");
        }
        MainActivity activity = host.activity;
        TextView view = activity.titleView;
        String filename = downloadtask.getFilename();
        getAppName();
        ignore("\n", "\n");
        // The format string takes the size text and then the percent text, shown on the line below
        // the filename.
        view.setText((new StringBuilder()).append(filename).append("\n").append(String.format(activity.getString(2131492925), new Object[] {
            sizeText, percentText
        })).toString());
        // Completion is found by exact equality of offset and total, so the finishing work runs
        // here in progress and not in taskEnd.
        if (totalLength == currentOffset)
        {
            activity.runOnUiThread(new DelayedRunnable(0, this));
            FileRegistry.register(activity.activity, downloadtask.getFile());
            AppUtils.showToast(activity, String.format(activity.getString(2131492916), new Object[] {
                downloadtask.getFilename()
            }));
        }
        getAppName();
    }

    @Override
    public final void progressBlock(DownloadTask downloadtask, int blockIndex, long currentBlockOffset)
    {
        getAppName();
    }

    @Override
    public final void taskEnd(DownloadTask downloadtask, EndCause endcause, Exception exception, Listener4Assist.Listener4Model listener4model)
    {
        // COMPLETED is handled in progress, so it returns here with no toast. Causes other than
        // CANCELED and ERROR show nothing.
        if (endcause == EndCause.COMPLETED)
        {
            getAppName();
            return;
        }
        if (endcause == EndCause.CANCELED)
        {
            getAppName();
            AppUtils.showToast(host.activity, StringDecoder.decode(""));
        } else
        if (endcause == EndCause.ERROR)
        {
            String s;
            getAppName();
            ignore("", "");
            s = StringDecoder.decode("");
            String message;
            // When there is no exception, fixed text is used in its place. A non-null exception
            // whose getMessage returns null makes StringBuilder append "null".
            if (exception != null)
            {
                message = exception.getMessage();
            } else
            {
                getAppName();
                message = StringDecoder.decode("");
            }
            AppUtils.showToast(host.activity, (new StringBuilder()).append(s).append(message).toString());
        }
        getAppName();
    }

    @Override
    public final void taskStart(DownloadTask downloadtask)
    {
        String s;
        getAppName();
        // Logs the task's filename at debug level when the task starts.
        s = StringDecoder.decode("");
        s = (new StringBuilder()).append(s).append(downloadtask.getFilename()).toString();
        getAppName();
        ignore("", "");
        Log.d("", s);
        getAppName();
    }

}

// Stand-in for the Tencent X5 engine's log (not served): writes to the platform's log.
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

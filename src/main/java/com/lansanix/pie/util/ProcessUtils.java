/*
 * Finds the current process name by matching its pid against the running app processes that the
 * ActivityManager lists.
 */
package com.lansanix.pie.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    /** The name of the calling process, or null when it isn't listed. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        // myPid belongs to the calling process, so the result names whichever of the app's
        // processes runs this code.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}

/*
 * Sends each report to Logcat at info level under the tag UNAD_SDK, through one shared instance.
 */
package com.renrotor.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Writes the SDK's reports to the log, one line each.
 */
public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String adUnitId, String log, String type) {
        // Example: package com.app, unit u1, type load and log ok give "com.app adUnitId=u1
        // type=load ok".
        Log.i("UNAD_SDK", context.getPackageName() + " adUnitId=" + adUnitId + " type=" + type + " " + log);
    }
}

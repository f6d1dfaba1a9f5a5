/*
 * Sends error messages to Logcat under the single tag JYSDK.
 */
package com.jy.integrate.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "JYSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

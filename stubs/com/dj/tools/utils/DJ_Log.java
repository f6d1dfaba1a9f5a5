/*
 * Stand-in for the DJ channel SDK's log (tag "DJ_Log").
 */
package com.dj.tools.utils;

import android.util.Log;

public class DJ_Log {

    public static void d(String msg) {
        Log.d("DJ_Log", msg);
    }
}

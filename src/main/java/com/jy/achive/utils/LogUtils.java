/*
 * d, i and w all format their arguments through join and log under one fixed tag, so filtering by
 * that tag shows every message.
 */
package com.jy.achive.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Logs its arguments joined by spaces; arrays are written out element by element.
 */
public class LogUtils {

    private static final String TAG = "JYSDK";

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void w(Object... contents) {
        Log.w(TAG, join(contents));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Only Object[] is expanded; an int[] is not an Object[] and goes through
            // String.valueOf. A null argument prints as null.
            sb.append(content instanceof Object[] ? Arrays.toString((Object[]) content) : String.valueOf(content));
        }
        return sb.toString();
    }
}

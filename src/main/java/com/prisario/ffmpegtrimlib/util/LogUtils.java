/*
 * Thin wrappers over android.util.Log at info and debug levels.
 */
package com.prisario.ffmpegtrimlib.util;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Loads the android_util native library once, when the class is initialized, and exposes three
 * static native entry points taking an Activity, a Context, or a Context with a target class.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;

public class AndroidUtil {

    static {
        // An UnsatisfiedLinkError from loading is caught, so class initialization still completes
        // even when the library is absent.
        try {
            System.loadLibrary("android_util");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public native static void end(Activity activity);

    public native static void initInternal(Context context,
                                           int type);

    public native static void start(Context context, Class<?> targetClass);

}

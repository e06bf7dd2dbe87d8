/*
 * Wraps android.util.Log so every level logs only when DEBUG is set. Each level has a form that
 * uses the shared TAG and a form that takes a caller's tag.
 */
package com.valmenix.relaxtime.util;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "Relax timer";
    
    /**
     * Every logging method, and the stack-trace printer, checks this compile-time constant. While
     * it is false, none of them produce output.
     */
    public static final boolean DEBUG = false;
    
    public static void v(String msg) {
        v(TAG, msg);
    }
    
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }
    
    public static void d(String msg) {
        d(TAG, msg);        
    }
    
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
    
    public static void w(String msg) {
        w(TAG, msg);
    }
    
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
    
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
    
    public static void e(String msg) {
        e(TAG, msg);
    }
    
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
    
    /**
     * Only Exception instances are printed. Any other object, including an Error, is ignored even
     * when DEBUG is true.
     */
    public static void printExceptionStackTrace(Object obj) {
        if (obj instanceof Exception) {
            if (DEBUG) {
                ((Exception) obj).printStackTrace();
            }
        }
    }
}

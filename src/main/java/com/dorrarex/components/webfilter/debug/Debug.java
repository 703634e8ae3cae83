/*
 * Sends debug and verbose messages and throwables to logcat under one tag, prefixing each with the
 * calling thread's id. Where the Android Log class can't be called, as on a plain JVM, it writes
 * to standard output or standard error instead. Whether logcat works is probed once at class load
 * and cached.
 */
package com.dorrarex.components.webfilter.debug;

import android.util.Log;

public class Debug {
    public static final boolean PRINT_DEBUG_INFO = true;
    public static final String TAG = "WebFilter";
    private static final boolean LOGCAT_AVAILABLE = logcatAvailable();

    // Log calls fail outside Android (e.g. in plain JVM tests); fall back to stdout/stderr there.
    private static boolean logcatAvailable() {
        // Stays false if the probe throws, so the class falls back to stdout/stderr.
        boolean available = false;
        try {
            // Only whether this call completes matters; its boolean result is ignored, and any
            // Throwable, errors included, counts as logcat being unavailable.
            Log.isLoggable("", Log.ASSERT);
            available = true;
        } catch (Throwable ignored) {

        } finally {
            return available;
        }
    }

    /**
     * Null messages are dropped; thread 12 logging "hi" yields "(12) hi". The priority is ignored
     * on the stdout path.
     */
    private static void print(int priority, String msg) {
        if (PRINT_DEBUG_INFO && msg != null) {
            if (LOGCAT_AVAILABLE) {
                Log.println(priority, TAG, "(" + Thread.currentThread().getId() + ") " + msg);
            } else {
                System.out.println("(" + Thread.currentThread().getId() + ") " + msg);
            }
        }
    }

    public static void print(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, msg);
    }

    /**
     * On logcat the stack trace is attached; on stderr only toString() is printed, with no stack
     * trace.
     */
    public static void print(Throwable t) {
        if (PRINT_DEBUG_INFO && t != null) {
            if (LOGCAT_AVAILABLE) {
                Log.e(TAG, "(" + Thread.currentThread().getId() + ") ", t);
            } else {
                System.err.println("(" + Thread.currentThread().getId() + ") " + t.toString());
            }
        }
    }
}

// Stand-in for Huawei HMS framework's Logger (not served): messages go to the Android log under "NetworkKit_<tag>".
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Logs a message, formatted with String.format when arguments follow it. */
public final class Logger {

    private static final String TAG_PREFIX = "NetworkKit_";

    private Logger() {
    }

    public static void v(String tag, Object message, Object... args) {
        Log.v(TAG_PREFIX + tag, format(message, args));
    }

    public static void i(String tag, Object message, Object... args) {
        Log.i(TAG_PREFIX + tag, format(message, args));
    }

    public static void w(String tag, Object message, Object... args) {
        Log.w(TAG_PREFIX + tag, format(message, args));
    }

    public static void e(String tag, Object message, Object... args) {
        Log.e(TAG_PREFIX + tag, format(message, args));
    }

    private static String format(Object message, Object... args) {
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(Locale.ROOT, text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }
}

/*
 * Turns a crashing thread's stack trace into bytes in the platform default charset, sends them as
 * a crash report, and then passes the same thread and exception to a chained handler if one is
 * set.
 */
package com.norsavia.healthcare;

import com.dorrarex.components.healthcare.HealthcareReportManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    final static String FOLDER_NAME = "bugreport";
    final static String BUGREPORT_FILENAME = FOLDER_NAME + "/norsavia_bugreport.txt";
    private static final String TAG = UncaughtExceptionHandlerImpl.class.getSimpleName();

    protected volatile Thread.UncaughtExceptionHandler mAlienUncaughtExceptionHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // If the charset name is rejected, rawData stays null and reportCrash is still called with
        // null.
        byte[] rawData = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(os, false, Charset.defaultCharset().name());
            ex.printStackTrace(ps);
            rawData = os.toByteArray();
        } catch (UnsupportedEncodingException ignore) {}

        HealthcareReportManager healthcareReportManager = new HealthcareReportManager();
        healthcareReportManager.reportCrash(rawData);

        // for chaining with other UncaughtExceptionHandlers
        if (mAlienUncaughtExceptionHandler != null) {
            // Forwarding happens only after the report call returns.
            mAlienUncaughtExceptionHandler.uncaughtException(thread, ex);
        }

    }

}

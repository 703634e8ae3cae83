/*
 * Writes crash reports as plain text. uncaughtException builds a header with the app label,
 * normalized version, OS release, device, free data space and CPU ABI, then adds the throwable's
 * stack trace and its direct cause's trace. writeReport sends the text to BrowserSettings.logEvent
 * with code 47 and, when external storage is mounted, also saves it to a timestamped file there.
 * Write failures are printed and not rethrown, so the handler returns normally.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import browser.BrowserSettings;
import app.strings.StringUtils2;

public final class CrashReportWriter implements Thread.UncaughtExceptionHandler {
    public final Context context;

    public CrashReportWriter(final Context context) {
        super();
        this.context = context;
    }

    /**
     * When external storage is not mounted, logEvent is the only place the report goes.
     */
    public static void writeReport(final String s) throws IOException {
        BrowserSettings.logEvent(47, s);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final StringBuilder sb = new StringBuilder();
            // Millisecond timestamps with the US locale keep the digits ASCII and give each crash
            // a distinct file name unless two happen in the same millisecond.
            sb.append(new SimpleDateFormat("yyyy.MM.dd_HH-mm-ss.SSS", Locale.US).format(new Date()));
            final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/stack_trace_" + sb.toString() + ".txt");
            // If the file already exists, creation is skipped and the stream below overwrites it.
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException(file + " does not exist and cannot be created");
            }
            // try-with-resources closes the stream even if the write throws.
            try (final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(s.getBytes(Charset.defaultCharset()));
            }
        }
    }

    @Override  // java.lang.Thread$UncaughtExceptionHandler
    public final void uncaughtException(final Thread thread, final Throwable t) {
        final StringBuilder sb = new StringBuilder();
        sb.append("-------- ");
        final Context context = this.context;
        sb.append(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        sb.append(" --------\n\n");
        sb.append("--------application version: ");
        final Context context2 = this.context;
        String string;
        try {
            final String versionName = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionName;
            if (StringUtils2.isEmpty(versionName)) {
                string = "0.0.0.0";
            } else if (!versionName.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                string = versionName + ".0";
            } else {
                string = versionName;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            string = "0.0.0.0";
        }
        sb.append(string);
        sb.append("--------\n\n");
        sb.append("--------OS version: ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("--------\n\n");
        sb.append("--------Device name: ");
        sb.append(Build.DEVICE);
        sb.append("--------\n\n");
        sb.append("--------Free data space= ");
        final String absolutePath = Environment.getDataDirectory().getAbsolutePath();
        final StatFs statFs = new StatFs(absolutePath);
        // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000 bytes, which is beyond the int range.
        sb.append(statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        sb.append("--------\n\n");
        sb.append("--------Architecture= ");
        sb.append(Build.CPU_ABI);
        sb.append("--------\n\n");
        sb.append(t);
        sb.append("\n\n");
        sb.append("--------- Stack trace ---------\n\n");
        for (final StackTraceElement stackTraceElement : t.getStackTrace()) {
            sb.append("    ");
            sb.append(stackTraceElement.toString());
            sb.append('\n');
        }
        sb.append("-------------------------------\n\n");
        sb.append("--------- Cause ---------\n\n");
        // Only the direct cause is written; causes nested deeper are not included.
        final Throwable cause = t.getCause();
        if (cause != null) {
            sb.append(cause);
            sb.append("\n\n");
            for (final StackTraceElement stackTraceElement2 : cause.getStackTrace()) {
                sb.append("    ");
                sb.append(stackTraceElement2.toString());
                sb.append('\n');
            }
        }
        sb.append("-------------------------------\n\n");
        final String string2 = sb.toString();
        try {
            // An IOException is printed and swallowed, so the caller's handler chain continues.
            writeReport(string2);
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }
}

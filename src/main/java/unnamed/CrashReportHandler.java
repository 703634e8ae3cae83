/*
 * Acts as an uncaught-exception handler. It writes a plain-text report to a timestamped file on
 * external storage: the app label and version, OS release, device name, free space in the data
 * directory, CPU ABI, and the stack traces of the exception and its direct cause. It then passes
 * the crash to the previously installed handler. The reporter field is final and null, so that
 * handoff happens whenever a previous handler was given.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dorrarex.components.utils.SharedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;
    private final CrashReporter reporter = null;

    /**
     * defaultHandler may be null; the crash then ends here once the report is saved.
     */
    public CrashReportHandler(Context context, /*Nullable*/ Thread.UncaughtExceptionHandler defaultHandler) {
        this(context, defaultHandler, null);
    }

    private CrashReportHandler(Context context, /*Nullable*/ Thread.UncaughtExceptionHandler defaultHandler, CrashReporter reporter) {
        this.defaultHandler = defaultHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringBuilder crashReport = new StringBuilder("")
                .append("-------- ")
                .append(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .append(" --------")
                .append("\n")
                .append("\n")
                .append("--------")
                .append("application version: ")
                .append(SharedUtils.getAppVersion(context))
                .append("--------")
                .append("\n")
                .append("\n");
        crashReport
                .append("--------")
                .append("OS version: ")
                .append(Build.VERSION.RELEASE)
                .append("--------")
                .append("\n")
                .append("\n");
        crashReport
                .append("--------")
                .append("Device name: ")
                .append(Build.DEVICE)
                .append("--------")
                .append("\n")
                .append("\n");
        // Free space is measured for the device's internal data directory, not for the external
        // storage the report is written to.
        String path = Environment.getDataDirectory().getAbsolutePath();
        long freeData = SharedUtils.getAvailableSize(path);
        crashReport
                .append("--------")
                .append("Free data space= ")
                .append(freeData)
                .append("--------")
                .append("\n")
                .append("\n");
        crashReport
                .append("--------")
                .append("Architecture= ")
                .append(Build.CPU_ABI)
                .append("--------")
                .append("\n")
                .append("\n");
        // Only the top exception and its direct cause are written; causes further down the chain
        // are left out.
        StackTraceElement[] arr = ex.getStackTrace();
        crashReport.append(ex.toString()).append("\n\n");
        crashReport.append("--------- Stack trace ---------\n\n");
        for (StackTraceElement anArr : arr) {
            crashReport.append("    ").append(anArr.toString()).append("\n");
        }
        crashReport.append("-------------------------------\n\n");
        crashReport.append("--------- Cause ---------\n\n");
        Throwable cause = ex.getCause();
        if (cause != null) {
            crashReport.append(cause.toString() + "\n\n");
            arr = cause.getStackTrace();

            // Each cause frame is indented by four spaces, matching the top exception's trace.
            for (int i = 0; i < arr.length; i++) {
                crashReport.append("    " + arr[i].toString() + "\n");
            }
        }
        crashReport.append("-------------------------------\n\n");

        // A failed write is only printed, so the previous handler still receives the crash.
        try {
            saveToFile(crashReport.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean crashReportHandled = reporter != null && reporter.isHandled();
        if (!crashReportHandled) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public void saveToFile(String mCrashReport) throws IOException {
        // Milliseconds in the name keep two crashes within the same second from sharing a file.
        String time_stamp = (new SimpleDateFormat("yyyy.MM.dd_HH-mm-ss.SSS")).format(new Date());
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "stack_trace_" + time_stamp + ".txt");

        // If external storage is not mounted, nothing is written and no error is raised.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates any existing file, and the finally block closes it even
            // if the write fails.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The report is encoded in the platform default charset.
                Charset charset = Charset.defaultCharset();
                fos.write(mCrashReport.toString().getBytes(charset));
            } finally {
                fos.close();
            }
        }
    }
}

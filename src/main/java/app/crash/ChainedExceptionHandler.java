/*
 * Uncaught-exception handler that first logs the throwable to every logger sink. A
 * RuntimeException whose message starts with "bad notification" is logged through UiUtils and ends
 * the process. Any other throwable goes to the report writer first and then to the default
 * handler, if there is one.
 */
package app.crash;

import app.logging.Logger2;

import java.util.Locale;
import java.util.Set;

import app.antivirus2.UiUtils;
import app.log.AppLog;

public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final Thread.UncaughtExceptionHandler reportHandler;

    public ChainedExceptionHandler(final CrashReportWriter reportHandler, final Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        super();
        this.reportHandler = reportHandler;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override  // java.lang.Thread$UncaughtExceptionHandler
    public final void uncaughtException(final Thread thread, final Throwable t) {
        final String tag = Logger2.getTag("c");
        for (final Object appLog : (Set<?>) Logger2.getInstance().sinks) {
            ((AppLog) appLog).warn(tag, "uncaughtException", t);
        }
        // The match ignores case by lowercasing in the default locale, and a null message never
        // matches. For example, "Bad Notification posted" matches.
        boolean b = false;
        if (t instanceof RuntimeException) {
            final String message = t.getMessage();
            if (message != null) {
                b = message.toLowerCase(Locale.getDefault()).startsWith("bad notification");
            }
        }
        if (b) {
            UiUtils.logException(new RuntimeException(t), null);
            // Exit status 0, and neither chained handler runs on this path.
            System.exit(0);
        } else {
            this.reportHandler.uncaughtException(thread, t);
            // The default handler may be null, in which case only the crash report is written.
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, t);
            }
        }
    }
}

package app.crash.report;

import app.crash.CrashReportSource;

/**
 * Processes the crash reports of its source.
 */
public final class CrashReportProcessor {
    public final CrashReportSource source;

    public CrashReportProcessor(CrashReportSource source) {
        this.source = source;
    }
}

package app.crash;

/**
 * Source of the crash reports left by earlier runs of the app.
 */
public interface CrashReportSource {
}

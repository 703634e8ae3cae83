package app.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors the app recovers from, while the user allows the statistics that carry
 * them. Disabled, it drops every report.
 */
public class CrashDetector {
    private static final String TAG = "CrashDetector";
    private static final int MAX_REPORTS = 50;

    private volatile boolean enabled;
    private final List<Throwable> reports = new ArrayList<>();

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            synchronized (this.reports) {
                this.reports.clear();
            }
        }
    }

    /** Records a non-fatal error; the oldest report is dropped beyond fifty. */
    public void report(Throwable error) {
        if (!this.enabled) {
            return;
        }
        Log.w(TAG, "Non-fatal error reported", error);
        synchronized (this.reports) {
            if (this.reports.size() == MAX_REPORTS) {
                this.reports.remove(0);
            }
            this.reports.add(error);
        }
    }
}

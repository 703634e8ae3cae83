package app.performance;

import com.google.firebase.perf.FirebasePerformance;

/** Switches the collection of app performance data on and off. */
public final class PerformanceMonitor {
    public boolean isEnabled() {
        return FirebasePerformance.getInstance().isPerformanceCollectionEnabled();
    }

    public void setEnabled(boolean enabled) {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled);
    }
}

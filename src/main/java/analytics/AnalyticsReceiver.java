package analytics;

import android.os.Bundle;

/**
 * Receives the analytics events logged in the app, with their parameters.
 */
public interface AnalyticsReceiver {
    void onEvent(Bundle params, String name);
}

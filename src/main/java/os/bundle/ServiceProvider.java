package os.bundle;

import android.os.Bundle;

/**
 * Receives the analytics events that crash reporting raises, each given as a bundle of its
 * parameters.
 */
public interface ServiceProvider {

    void logCrashlyticsEvent(Bundle bundle);

}

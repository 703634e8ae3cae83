// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the service's database, which also keeps the default event parameters of each app.
package app.measurement;

import com.google.android.gms.measurement.internal.b_2;

public final class MeasurementDatabase extends Y1.EventParamsStore {
    /** The service is the measurement manager, or its scion. */
    public MeasurementDatabase(Object service) {
        super(service instanceof b_2 ? ((b_2) service).scion : (Y1.Y_2) service);
    }

    /**
     * Readies the store for use; it must have been initialized.
     */
    public void prepare() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}

// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the store of events waiting for upload.
package app.measurement;

public final class MeasurementDatabase extends Component {
    public MeasurementDatabase(Object service) {
        super(service);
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

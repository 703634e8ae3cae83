// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): what the uploader remembers between runs.
package app.measurement;

public final class UploadState extends Component {
    public final LongPreference firstOpenTime = new LongPreference();

    public UploadState(Object service) {
        super(service);
    }
}

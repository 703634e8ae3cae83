// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): runs the uploads of its service.
package app.measurement;

import com.google.android.gms.measurement.internal.b_2;

public final class UploadRunner {
    public final b_2 service;

    public UploadRunner(b_2 service) {
        this.service = service;
    }
}

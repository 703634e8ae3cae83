// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): told the outcome of one upload.
package app.sync;

import java.io.IOException;
import java.util.Map;

public interface UploadCallback {
    void onResult(String appId, int responseCode, IOException error, byte[] response, Map<?, ?> headers);
}

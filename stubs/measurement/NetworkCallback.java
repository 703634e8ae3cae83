// Stand-in for the upload-result callback of Google Analytics for Firebase's measurement service
// (play-services-measurement, not served): told that an upload request failed.
package measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onRequestFailed(String key, int code, IOException error, byte[] data, Map<String, String> headers);
}

// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the outcome of one upload: status code, error or response body, and headers.
package app.sync;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class UploadResult implements Runnable {
    public final String appId;
    public final UploadCallback callback;
    public final int responseCode;
    public final Throwable error;
    public final byte[] response;
    public final Map<String, List<String>> headers;

    public UploadResult(String appId, UploadCallback callback, int responseCode, Throwable error, byte[] response,
                        Map<String, List<String>> headers) {
        this.appId = appId;
        this.callback = callback;
        this.responseCode = responseCode;
        this.error = error;
        this.response = response;
        this.headers = headers;
    }

    @Override
    public void run() {
        callback.onResult(appId, responseCode, error instanceof IOException ? (IOException) error : null, response, headers);
    }
}

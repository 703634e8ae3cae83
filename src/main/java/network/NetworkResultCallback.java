package network;

import java.io.IOException;
import java.util.Map;

/** Told how a network request ended: its HTTP status, the error if any, the body and headers. */
public interface NetworkResultCallback {
    void onResult(String url, int status, IOException error, byte[] body, Map<?, ?> headers);
}

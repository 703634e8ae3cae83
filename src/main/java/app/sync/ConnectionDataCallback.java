package app.sync;

import java.io.IOException;

/**
 * Told the outcome of a request for connection data: the value it returned, or the I/O error
 * that ended it.
 */
public interface ConnectionDataCallback {

    void onSuccess(Object value);

    void onFailure(IOException exception);
}

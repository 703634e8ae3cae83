// Stand-in for OkHttp's ExchangeFinder as the app's exchange code uses it (okhttp3.internal.connection, whose members are internal): counts the failures that decide whether a route is retried.
package okhttp3.internal.connection;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class d_2 {
    public int refusedStreamCount;
    public int connectionShutdownCount;
    public int otherFailureCount;

    /** Records one failure of an exchange by its kind. */
    public synchronized void c(IOException e) {
        if (e instanceof StreamResetException && ((StreamResetException) e).errorCode == ErrorCode.REFUSED_STREAM) {
            refusedStreamCount++;
        } else if (e instanceof okhttp3.internal.http2.ConnectionShutdownException) {
            connectionShutdownCount++;
        } else {
            otherFailureCount++;
        }
    }
}

// Stand-in for OkHttp's ExchangeCodec as the app's exchange code uses it (okhttp3.internal.http, whose connection state is internal there): the codec of one exchange and the connection it runs on.
package pd;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Route;
import okhttp3.u_2;
import okio.Source;

public interface d_2 {

    /** The connection that carries this codec's exchange. */
    Connection e();

    /** The length of the response body the headers announce, or -1 when they announce none. */
    long h(Response response) throws IOException;

    /** The source the response body is read from. */
    Source b(Response response) throws IOException;

    /** Reads the response headers; null when a 100-continue answer is still awaited. */
    u_2 d(boolean expectContinue) throws IOException;

    /**
     * Stand-in for OkHttp's RealConnection state that a failed exchange updates; guarded by the
     * connection's own monitor.
     */
    final class Connection {
        /** The route the connection was made on. */
        public final Route b;
        /** The HTTP/2 connection, or null for an HTTP/1 connection. */
        public Object g_2;
        /** No new exchanges may be started on this connection. */
        public boolean j;
        /** Failures counted against the route. */
        public int l;
        /** Exchanges completed successfully. */
        public int m;
        /** Streams the peer refused. */
        public int n;

        public Connection(Route route) {
            this.b = route;
        }
    }
}

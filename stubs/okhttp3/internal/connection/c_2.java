// Stand-in for OkHttp's Exchange.ResponseBodySource (okhttp3.internal.connection, internal there): the response body's source, which ends the exchange when it is exhausted or closed.
package okhttp3.internal.connection;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class c_2 extends ForwardingSource {
    public final Object exchange;
    public final long contentLength;
    public long bytesReceived;

    public c_2(Object exchange, Source delegate, long contentLength) {
        super(delegate);
        this.exchange = exchange;
        this.contentLength = contentLength;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        if (read != -1L) {
            bytesReceived += read;
            if (contentLength != -1L && bytesReceived > contentLength) {
                throw new java.net.ProtocolException("expected " + contentLength + " bytes but received " + bytesReceived);
            }
        }
        return read;
    }
}

package app.tls;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import okhttp3.Response;

/**
 * A reply of the administration server: its body, already read, and the HTTP response it came
 * in, which close releases.
 */
public final class ServerResponse implements Closeable {
    public final byte[] body;
    public final InputStream stream;
    public final Response response;

    public ServerResponse(byte[] body, Response response) {
        this.body = body;
        this.stream = new ByteArrayInputStream(body);
        this.response = response;
    }

    @Override
    public void close() {
        response.close();
    }
}

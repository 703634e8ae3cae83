package app.proxy;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The two directions of one proxied connection: what is read from the peer and what is written
 * to it.
 */
public final class ConnectionStreams {
    public final InputStream input;
    public final OutputStream output;

    public ConnectionStreams(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }
}

package com.dorrarex.components.nanohttpd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one accepted connection: {@link #a} is its input, {@link #b} the socket. Each
 * connection carries one request.
 */
public class a_2 implements Runnable {
    public final h_2 server;
    public final InputStream a;
    public final Socket b;

    public a_2(h_2 server, InputStream inputStream, Socket socket) {
        this.server = server;
        this.a = inputStream;
        this.b = socket;
    }

    @Override
    public void run() {
        OutputStream out = null;
        try {
            out = b.getOutputStream();
            new d_2(server, a, out, b.getInetAddress()).execute();
        } catch (Exception ignored) {
            // the client went away or sent no request: the connection is closed below
        } finally {
            h_2.d(out);
            h_2.d(a);
            h_2.d(b);
            server.f.c.remove(this);
        }
    }
}

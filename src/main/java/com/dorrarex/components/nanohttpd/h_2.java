package com.dorrarex.components.nanohttpd;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small HTTP server: {@link #f()} binds the address given at construction and accepts
 * connections on thread {@link #e}; each connection runs on its own thread and is answered by
 * {@link #e(d_2)}. {@link #c} is the listening socket, {@link #f} holds the open connections.
 */
public abstract class h_2 {
    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_HTML = "text/html";

    /** The connections being served. */
    public static final class Connections {
        public final List<a_2> c = Collections.synchronizedList(new ArrayList<a_2>());
    }

    private final InetSocketAddress bindAddress;
    public volatile ServerSocket c;
    public volatile Thread e;
    public final Connections f = new Connections();

    protected h_2(InetSocketAddress bindAddress) {
        this.bindAddress = bindAddress;
    }

    /** Answers one request; null answers "Not Found". */
    public abstract g e(d_2 session);

    /** Starts listening; returns when the socket is bound. */
    public void f() throws IOException {
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(bindAddress);
        c = socket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        client.setSoTimeout(5000);
                        a_2 handler = new a_2(h_2.this, client.getInputStream(), client);
                        f.c.add(handler);
                        Thread thread = new Thread(handler, "HTTP request " + client.getPort());
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        // the socket was closed: stop accepting
                    }
                }
            }
        }, "HTTP listener " + socket.getLocalPort());
        acceptor.setDaemon(true);
        e = acceptor;
        acceptor.start();
    }

    /** A text/plain response with the text in UTF-8. */
    public static g c(f_2 status, String text) {
        byte[] bytes = (text != null ? text : "").getBytes(StandardCharsets.UTF_8);
        return new g(status, MIME_PLAINTEXT + "; charset=UTF-8", new ByteArrayInputStream(bytes), bytes.length);
    }

    /** Closes a stream, socket or server socket, ignoring failures. */
    public static void d(Object closeable) {
        if (closeable == null) {
            return;
        }
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable instanceof Socket) {
                ((Socket) closeable).close();
            } else if (closeable instanceof ServerSocket) {
                ((ServerSocket) closeable).close();
            }
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}

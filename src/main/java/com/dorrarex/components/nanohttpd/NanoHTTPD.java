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
 * A small HTTP server: {@link #start()} binds the address given at construction and accepts
 * connections on thread {@link #listenerThread}; each connection runs on its own thread and is
 * answered by {@link #serve(HTTPSession)}. {@link #serverSocket} is the listening socket,
 * {@link #connections} holds the open connections.
 */
public abstract class NanoHTTPD {
    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_HTML = "text/html";

    /** The connections being served. */
    public static final class Connections {
        public final List<ClientHandler> handlers = Collections.synchronizedList(new ArrayList<ClientHandler>());
    }

    private final InetSocketAddress bindAddress;
    public volatile ServerSocket serverSocket;
    public volatile Thread listenerThread;
    public final Connections connections = new Connections();

    protected NanoHTTPD(InetSocketAddress bindAddress) {
        this.bindAddress = bindAddress;
    }

    /** Answers one request; null answers "Not Found". */
    public abstract Response serve(HTTPSession session);

    /** Starts listening; returns when the socket is bound. */
    public void start() throws IOException {
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(bindAddress);
        serverSocket = socket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        client.setSoTimeout(5000);
                        ClientHandler handler = new ClientHandler(NanoHTTPD.this, client.getInputStream(), client);
                        connections.handlers.add(handler);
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
        listenerThread = acceptor;
        acceptor.start();
    }

    /** A text/plain response with the text in UTF-8. */
    public static Response newFixedLengthResponse(IStatus status, String text) {
        byte[] bytes = (text != null ? text : "").getBytes(StandardCharsets.UTF_8);
        return new Response(status, MIME_PLAINTEXT + "; charset=UTF-8", new ByteArrayInputStream(bytes), bytes.length);
    }

    /** Closes a stream, socket or server socket, ignoring failures. */
    public static void safeClose(Object closeable) {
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

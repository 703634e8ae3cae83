package com.dorrarex.components.nanohttpd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one accepted connection: {@link #inputStream} is its input, {@link #socket} the socket. Each
 * connection carries one request.
 */
public class ClientHandler implements Runnable {
    public final NanoHTTPD server;
    public final InputStream inputStream;
    public final Socket socket;

    public ClientHandler(NanoHTTPD server, InputStream inputStream, Socket socket) {
        this.server = server;
        this.inputStream = inputStream;
        this.socket = socket;
    }

    @Override
    public void run() {
        OutputStream out = null;
        try {
            out = socket.getOutputStream();
            new HTTPSession(server, inputStream, out, socket.getInetAddress()).execute();
        } catch (Exception ignored) {
            // the client went away or sent no request: the connection is closed below
        } finally {
            NanoHTTPD.safeClose(out);
            NanoHTTPD.safeClose(inputStream);
            NanoHTTPD.safeClose(socket);
            server.connections.handlers.remove(this);
        }
    }
}

package app.server;

import android.util.Log;

import app.logging.Logger2;
import app.messaging.HttpRequest;
import app.messaging.ProxyService;
import app.messaging.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * The local HTTP proxy of the web filter. It listens on the loopback address at the service's
 * proxy port; each request is offered to the service's handlers, and one that no handler answered
 * (result other than 1) is forwarded to its host when it can be.
 */
public final class ProxyServer implements Runnable {
    static final int HANDLED = 1;
    static final int CONNECT_TIMEOUT_MS = 15_000;

    public ProxyService service;
    public ExecutorService executor;
    private volatile ServerSocket serverSocket;
    private volatile Thread thread;

    public synchronized boolean isRunning() {
        return this.thread != null && this.thread.isAlive();
    }

    public synchronized void startThread() {
        if (isRunning()) {
            return;
        }
        try {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), this.service.getProxyPort()));
            this.serverSocket = socket;
        } catch (IOException e) {
            Logger2.write(Log.ERROR, Logger2.tag("p"), "Failed to start the local proxy", e);
            return;
        }
        this.thread = new Thread(this, "LocalProxyServer");
        this.thread.start();
    }

    public synchronized void stopThread() {
        ServerSocket socket = this.serverSocket;
        this.serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        Thread running = this.thread;
        this.thread = null;
        if (running != null) {
            running.interrupt();
        }
    }

    @Override
    public void run() {
        ServerSocket socket = this.serverSocket;
        while (socket != null && !socket.isClosed() && !Thread.currentThread().isInterrupted()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                break;
            }
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            });
        }
    }

    void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            HttpRequest request = new HttpRequest(in, true);
            if (this.service.handle(request, out) != HANDLED && request.isForwardable()) {
                forward(request, out);
            }
            out.flush();
        } catch (IOException e) {
            Logger2.write(Log.DEBUG, Logger2.tag("p"), "Proxy connection failed", e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void forward(HttpRequest request, OutputStream clientOut) throws IOException {
        String host = request.requestLine.url.host;
        int port = request.requestLine.url.port > 0 ? request.requestLine.url.port : 80;
        try (Socket upstream = new Socket()) {
            upstream.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            request.writeTo(upstream.getOutputStream());
            upstream.getOutputStream().flush();
            StreamUtils.copy(upstream.getInputStream(), clientOut);
        }
    }
}

package com.dorrarex.components.urlfilter.httpserver;

/**
 * The local web server that serves the block page and the filter's callbacks.
 */
public interface HttpServer {
    void startServer();

    void stopServer();

    /** "http://127.0.0.1:port/" while running, otherwise null. */
    String getLocalAddress();

    /** The port listened on while running, otherwise 0. */
    int getLocalPort();
}

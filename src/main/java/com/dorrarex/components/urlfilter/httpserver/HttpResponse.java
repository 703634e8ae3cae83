package com.dorrarex.components.urlfilter.httpserver;

/**
 * An answer of the local web server.
 */
public interface HttpResponse {
    int getStatusCode();
}

package com.dorrarex.components.urlfilter.httpserver;

/**
 * Answers the requests of one path of the local web server.
 */
public interface HttpHandler {
    /** The answer, or null when the handler doesn't serve this request. */
    HttpResponse handle(HttpSession session);
}

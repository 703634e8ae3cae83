package com.dorrarex.components.urlfilter.httpserver;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One request to the local web server, and the means to answer it.
 */
public interface HttpSession {
    /** The path of the request. */
    String getUri();

    HttpResponse createFixedLengthResponse(int statusCode, String mimeType, InputStream data, long totalBytes);

    /** An answer whose body is the text in UTF-8. */
    HttpResponse createFixedLengthResponse(int statusCode, String mimeType, String text) throws UnsupportedEncodingException;
}

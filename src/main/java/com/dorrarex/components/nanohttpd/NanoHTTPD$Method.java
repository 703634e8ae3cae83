package com.dorrarex.components.nanohttpd;

import java.util.Locale;

/**
 * The HTTP request methods the server understands.
 */
public enum NanoHTTPD$Method {
    GET,
    PUT,
    POST,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    CONNECT,
    PATCH;

    /** The method of the name, or null when it is none of these. */
    public static NanoHTTPD$Method lookup(String method) {
        if (method == null) {
            return null;
        }
        try {
            return valueOf(method.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

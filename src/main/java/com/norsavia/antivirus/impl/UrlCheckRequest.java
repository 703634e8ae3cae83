package com.norsavia.antivirus.impl;

import java.io.InputStream;

/**
 * A web address a browser is about to open, handed to the web filter. The filter answers a block
 * by setting {@link #blockPage}, the page shown instead of the requested one.
 */
public final class UrlCheckRequest {
    public final String url;
    public InputStream blockPage;

    public UrlCheckRequest(String url) {
        this.url = url;
    }
}

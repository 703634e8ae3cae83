package com.norsavia.antivirus.impl;

/**
 * A web address requested by a web client, reported for a reputation check.
 */
public final class UrlRequest {
    public final String url;
    /** Set by the listener when the address is to be blocked. */
    public boolean blocked;

    public UrlRequest(String url) {
        this.url = url;
    }
}

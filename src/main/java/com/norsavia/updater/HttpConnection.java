/*
 * Adapts a URLConnection, opened directly or through a given Proxy, to the UpdateTransport
 * connection interface.
 */
package com.norsavia.updater;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

class HttpConnection implements UpdateTransport.Connection {

    // Read timeout used while getting the content type on API < 11
    private static final int READ_TIMEOUT_CONTENT_TYPE = 20000; // 20 sec
    private final URLConnection mConnection;

    HttpConnection(String url) throws IOException {
        final URL aUrl = new URL(url);
        mConnection = aUrl.openConnection();
    }

    HttpConnection(String url, Proxy proxy) throws IOException {
        final URL aUrl = new URL(url);
        mConnection = aUrl.openConnection(proxy);
    }

    @Override
    public int getContentLength() {
        // URLConnection returns -1 when the length is unknown.
        return mConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        int timeout = 0;

        // getContentType connects and reads headers, so on older API levels a bounded read timeout
        // keeps it from blocking without limit; a saved value of 0 means no timeout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // remember original read timeout
            timeout = mConnection.getReadTimeout();

            mConnection.setReadTimeout(READ_TIMEOUT_CONTENT_TYPE);
        }

        String contentType = mConnection.getContentType();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // restore original read timeout
            mConnection.setReadTimeout(timeout);
        }
        return contentType;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final InputStream inputStream = mConnection.getInputStream();
        // Callers never receive null; a missing stream is reported as an IOException.
        if (inputStream == null) {
            throw new IOException();
        }
        return inputStream;
    }
}

package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;

/**
 * This class provides Updater component with an opportunity to use HTTP.
 */
@PublicAPI
public class HttpTransport implements UpdateTransport {

    /**
     * Each call returns a new connection object; no network access happens here.
     */
    @Override
    public Connection openConnection(final String url) throws IOException {
        return new HttpConnection(url);
    }

}

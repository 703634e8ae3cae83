/*
 * Public transport contract for fetching updates, built on the updater library's Transport.
 * openConnection narrows its return type to this package's Connection, which redeclares length,
 * type and stream.
 */
package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;
import java.io.InputStream;

@PublicAPI
public interface UpdateTransport extends com.dorrarex.components.updater.Updater.Transport {

    interface Connection extends com.dorrarex.components.updater.Updater.Connection {
        @Override
        int getContentLength();

        @Override
        String getContentType();

        @Override
        InputStream getInputStream() throws IOException;
    }

    Connection openConnection(String url) throws IOException;

}

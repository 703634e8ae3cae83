/*
 * HttpTransport variant that opens every connection through the Proxy given to its constructor.
 */
package com.norsavia.updater;

import java.io.IOException;
import java.net.Proxy;

class HttpProxyTransport extends HttpTransport {

    private final Proxy mProxy;

    HttpProxyTransport(Proxy proxy) {
        mProxy = proxy;
    }

    @Override
    public Connection openConnection(String url) throws IOException {
        return new HttpConnection(url, mProxy);
    }
}

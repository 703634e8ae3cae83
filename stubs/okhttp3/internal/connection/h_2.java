// Stand-in for OkHttp's RealCall as the app's exchange code uses it (okhttp3.internal.connection, whose members are internal): the client, the canceled flag and the end of an exchange.
package okhttp3.internal.connection;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class h_2 {
    public final OkHttpClient a;
    public volatile boolean p;
    private boolean requestBodyOpen;
    private boolean responseBodyOpen = true;

    public h_2(OkHttpClient client) {
        this.a = client;
    }

    /**
     * Ends the request and/or response side of an exchange and hands the failure back, if any, so
     * the caller rethrows it.
     */
    public synchronized IOException j(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        if (requestDone) {
            requestBodyOpen = false;
        }
        if (responseDone) {
            responseBodyOpen = false;
        }
        return e;
    }
}

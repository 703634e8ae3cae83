package unnamed;

import android.content.Context;

/**
 * Where a pinned HTTPS connection goes and what it trusts: the host and port, and the key store
 * (a raw resource and its password) holding the certificates accepted for that host.
 */
public final class ConnectionSettings {
    public final String host;
    public final int port;
    public final int keyStoreResource;
    public final String keyStorePassword;
    public final Context context;

    public ConnectionSettings(final String host, final int port, final int keyStoreResource,
            final String keyStorePassword, final Context context) {
        this.host = host;
        this.port = port;
        this.keyStoreResource = keyStoreResource;
        this.keyStorePassword = keyStorePassword == null ? "" : keyStorePassword;
        this.context = context;
    }
}

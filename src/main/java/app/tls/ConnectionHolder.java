package app.tls;

import java.io.Closeable;
import java.security.cert.X509Certificate;
import java.util.List;

import app.updater2.RestoreDataHolder;
import okhttp3.OkHttpClient;
import storage.SettingsStorage;

/**
 * One connection of the device to the administration server: where and as whom it connects, the
 * device's own certificates, the stored settings the server manages, and the HTTPS client the
 * requests go through. It stays alive until {@link #close()}.
 */
public final class ConnectionHolder implements Closeable {

    /** Where the device connects and the account it connects with. */
    public interface ServerSettings {
        String getServerUrl();

        String getDeviceId();

        String getPassword();

        /** The virtual server of the administration server; null or empty for the main one. */
        String getVirtualServerName();
    }

    /** The device's own certificates; the first one is the owner certificate. */
    public interface CertificateSource {
        List<X509Certificate> getCertificates();
    }

    public final ServerSettings settings;
    public final CertificateSource certificateSource;
    public final SettingsStorage settingsStorage;
    public final OkHttpClient httpClient;
    public volatile boolean alive = true;
    private volatile boolean keepAlive;
    private volatile RestoreDataHolder restoreData;

    public ConnectionHolder(ServerSettings settings, CertificateSource certificateSource,
                            SettingsStorage settingsStorage, OkHttpClient httpClient) {
        this.settings = settings;
        this.certificateSource = certificateSource;
        this.settingsStorage = settingsStorage;
        this.httpClient = httpClient;
    }

    /**
     * True while the server keeps the connection open after its last answer, so that it can send
     * further commands on it.
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * The restore data the server sent with its last policy; the client hands it back when the
     * server asks for it. Null until a policy carried some.
     */
    public RestoreDataHolder getRestoreData() {
        return restoreData;
    }

    public void setRestoreData(RestoreDataHolder restoreData) {
        this.restoreData = restoreData;
    }

    /**
     * Marks the connection dead and drops the client's idle connections. Requests already sent
     * finish; a session checks {@link #alive} before it is used.
     */
    @Override
    public void close() {
        alive = false;
        httpClient.connectionPool().evictAll();
    }
}

package app.tls;

import java.io.Closeable;
import java.security.cert.X509Certificate;
import java.util.List;

import agent.AgentState;
import app.commands.CollectionParam;
import app.updater2.RestoreDataHolder;
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;
import okhttp3.OkHttpClient;
import statuses.DeviceStatusLimitations;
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
    private volatile CollectionParam collectionParam;
    private volatile Object sessionParams;
    private volatile Object certificateInfo;
    private volatile Object credentialsInfo;
    private volatile Object proxySettings;
    private volatile Object appSettings;
    private volatile KsnProxySettingsData ksnProxySettingsData;
    private volatile Object hardwareIds;
    private volatile Object optionalParams;
    private volatile DeviceStatusLimitations statusParams;
    private volatile Object updateParams;
    private volatile Object serviceParams;
    private volatile boolean repeatOnNoCommands;
    private volatile AgentState agentState;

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

    /*
     * The parameters of a synchronization: what the device reports and asks for in the session
     * run on this connection. They are set before the exchange and read by it and by the result.
     */

    public CollectionParam getCollectionParam() {
        return collectionParam;
    }

    public void setCollectionParam(CollectionParam collectionParam) {
        this.collectionParam = collectionParam;
    }

    public Object getSessionParams() {
        return sessionParams;
    }

    public void setSessionParams(Object sessionParams) {
        this.sessionParams = sessionParams;
    }

    public Object getCertificateInfo() {
        return certificateInfo;
    }

    public void setCertificateInfo(Object certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public Object getCredentialsInfo() {
        return credentialsInfo;
    }

    public void setCredentialsInfo(Object credentialsInfo) {
        this.credentialsInfo = credentialsInfo;
    }

    public Object getProxySettings() {
        return proxySettings;
    }

    public void setProxySettings(Object proxySettings) {
        this.proxySettings = proxySettings;
    }

    public Object getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(Object appSettings) {
        this.appSettings = appSettings;
    }

    /** The KSN proxy data of the device; the server may replace it during the session. */
    public KsnProxySettingsData getKsnProxySettingsData() {
        return ksnProxySettingsData;
    }

    public void setKsnProxySettingsData(KsnProxySettingsData ksnProxySettingsData) {
        this.ksnProxySettingsData = ksnProxySettingsData;
    }

    public Object getHardwareIds() {
        return hardwareIds;
    }

    public void setHardwareIds(Object hardwareIds) {
        this.hardwareIds = hardwareIds;
    }

    public Object getOptionalParams() {
        return optionalParams;
    }

    public void setOptionalParams(Object optionalParams) {
        this.optionalParams = optionalParams;
    }

    public DeviceStatusLimitations getStatusParams() {
        return statusParams;
    }

    public void setStatusParams(DeviceStatusLimitations statusParams) {
        this.statusParams = statusParams;
    }

    public Object getUpdateParams() {
        return updateParams;
    }

    public void setUpdateParams(Object updateParams) {
        this.updateParams = updateParams;
    }

    public Object getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(Object serviceParams) {
        this.serviceParams = serviceParams;
    }

    /** True when the device asks the server for its settings again if it sent no commands. */
    public boolean isRepeatOnNoCommands() {
        return repeatOnNoCommands;
    }

    public void setRepeatOnNoCommands(boolean repeatOnNoCommands) {
        this.repeatOnNoCommands = repeatOnNoCommands;
    }

    /** The agent state of the last session run on this connection; null before the first. */
    public AgentState getAgentState() {
        return agentState;
    }

    public void setAgentState(AgentState agentState) {
        this.agentState = agentState;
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

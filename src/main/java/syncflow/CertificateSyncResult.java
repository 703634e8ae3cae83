package syncflow;

import java.util.Collections;
import java.util.List;

import agent.AgentState;
import app.certs.SyncResult;
import app.commands.CollectionParam;
import app.tls.ConnectionHolder;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData;
import statuses.DeviceStatusLimitations;
import storage.SettingsStorage;

/**
 * A live view of a connection after its exchange with the administration server: each getter reads
 * the connection's current value, so what the session changed shows through. The settings and the
 * license command are those the connection's storage keeps from the server.
 */
public final class CertificateSyncResult implements SyncResult {
    private final ConnectionHolder connection;

    public CertificateSyncResult(ConnectionHolder connection) {
        this.connection = connection;
    }

    /** True when the last session left the agent's settings changed. */
    @Override
    public boolean getDirty() {
        AgentState agentState = connection.getAgentState();
        return agentState != null && agentState.isSettingsDirty();
    }

    @Override
    public CollectionParam getItems() {
        return connection.getCollectionParam();
    }

    @Override
    public boolean getActive() {
        return connection.alive;
    }

    @Override
    public AdminKitCommand getCommand() {
        SettingsStorage storage = connection.settingsStorage;
        return storage != null ? storage.getLicense() : null;
    }

    /** The optional parameters when they are a list; otherwise an empty list. */
    @Override
    public List getAdditionalItems() {
        Object optionalParams = connection.getOptionalParams();
        return optionalParams instanceof List ? (List) optionalParams : Collections.emptyList();
    }

    @Override
    public Settings getOtherItems() {
        SettingsStorage storage = connection.settingsStorage;
        return storage != null ? storage.getSettings() : null;
    }

    @Override
    public DeviceStatusLimitations getPolicies() {
        return connection.getStatusParams();
    }

    /** The certificate request carried in the certificate info, when it is one; else null. */
    @Override
    public String getCertificateRequest() {
        Object certificateInfo = connection.getCertificateInfo();
        return certificateInfo instanceof String ? (String) certificateInfo : null;
    }

    @Override
    public KsnProxySettingsData getKsnProxySettingsData() {
        return connection.getKsnProxySettingsData();
    }

    /** True when the device reports status limitations to the server. */
    @Override
    public boolean getRestricted() {
        DeviceStatusLimitations statusParams = connection.getStatusParams();
        return statusParams != null && statusParams.statuses != null && !statusParams.statuses.isEmpty();
    }

    /** The subscription bits carried in the service parameters, when they are a number; else 0. */
    @Override
    public int getTypes() {
        Object serviceParams = connection.getServiceParams();
        return serviceParams instanceof Integer ? (Integer) serviceParams : 0;
    }

    /** True when the device asks for its settings again if the server sends no commands. */
    @Override
    public boolean getEnabled() {
        return connection.isRepeatOnNoCommands();
    }
}

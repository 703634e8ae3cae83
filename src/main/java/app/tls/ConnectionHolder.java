package app.tls;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import agent.AgentState;
import android.content.Context;
import app.commands.CollectionParam;
import app.commands.StatusEntry;
import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import app.network.DynamicAppInfo;
import com.dorrarex.fcm.FcmRegistrationTask;
import com.evvania.endpoint.CustomCommandStatusesStorage$Data;
import com.evvania.kmsshared.reports.EventHeaderIterator;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.EventHeaderProvider;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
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
    private volatile boolean pendingSettingsEmpty;
    private volatile int pendingPolicyFlags;
    private volatile boolean settingsEmpty;
    private volatile int affectedPolicyFlags;

    /** What the session run on this connection reads and keeps besides the sync parameters. */
    public final Storage storage = new Storage();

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
     * Whether the last settings message the server sent was empty; staged by
     * {@link #setSettingsEmpty(boolean)} and taken over by {@link #commit()}.
     */
    public boolean isSettingsEmpty() {
        return settingsEmpty;
    }

    public void setSettingsEmpty(boolean settingsEmpty) {
        this.pendingSettingsEmpty = settingsEmpty;
    }

    /** The policy flags that the policies committed on this connection changed, or-ed together. */
    public int getAffectedPolicyFlags() {
        return affectedPolicyFlags;
    }

    /** Stages the flags of the parts of the policy that a policy message just replaced. */
    public void updatePolicy(int affectedFlags) {
        this.pendingPolicyFlags |= affectedFlags;
    }

    /**
     * Takes over the settings just parsed into {@link #settingsStorage}: the staged empty mark and
     * policy flags become current, and the agent's settings count as changed so that the server
     * gets their new hash.
     */
    public void commit() {
        settingsEmpty = pendingSettingsEmpty;
        affectedPolicyFlags |= pendingPolicyFlags;
        pendingPolicyFlags = 0;
        markSettingsDirty();
    }

    /**
     * Persists what a command changed on this connection: the custom command statuses are written
     * to their file, and the agent's settings count as changed.
     */
    public void save() {
        CustomCommandStatusesStorage$Data.getInstance().save();
        markSettingsDirty();
    }

    /**
     * Adds custom commands the server sent ({@link StatusEntry} items); a command replaces an
     * earlier one with its id.
     */
    public void addCustomCommands(List<?> commands) {
        storage.addCustomCommands(commands);
    }

    /** Keeps the push sender id the server gave; a new id drops the registration of the old one. */
    public void setGcmSenderId(String senderId) {
        Settings settings = storage.kmsSettings();
        String current = settings.getFcmSettings().getSenderId();
        if (senderId == null || senderId.equals(current)) {
            return;
        }
        settings.getFcmSettings().edit()
                .setSenderId(senderId)
                .setRegistrationId("")
                .setRegistrationIdReported(false)
                .commit();
    }

    /**
     * Starts the push registration for the stored sender id. The new registration id is stored in
     * the push settings when it arrives; until then {@link Storage#getGcmRegId()} gives the last one.
     */
    public void registerGcm() {
        FcmRegistrationTask.startRegistration(storage.context());
    }

    private void markSettingsDirty() {
        AgentState state = agentState;
        if (state != null) {
            state.setSettingsDirty(true);
        }
    }

    /** A set of event ids the server wants reported. */
    public static final class EventFilter {
        public final Set<Object> eventIds;

        EventFilter(Set<Object> eventIds) {
            this.eventIds = eventIds;
        }
    }

    /**
     * The state the command processors read on this connection: the application and environment
     * state the sync request carried, the custom commands and their statuses, the events to
     * report and which of them the server selected, and the push registration.
     */
    public final class Storage {
        private final List<StatusEntry> customCommands = new ArrayList<>();
        private EventHeaderIterator eventSource;

        Storage() {
        }

        /** A copy of the stored custom command statuses by command id. */
        public Map<String, CustomCommandStatus> getCustomCommandStatuses() {
            return new HashMap<>(CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses);
        }

        /** The custom commands the server sent on this connection, oldest first. */
        public synchronized List<StatusEntry> getCustomCommands() {
            return new ArrayList<>(customCommands);
        }

        synchronized void addCustomCommands(List<?> commands) {
            for (Object item : commands) {
                StatusEntry command = (StatusEntry) item;
                for (int i = customCommands.size() - 1; i >= 0; i--) {
                    String id = customCommands.get(i).smsId;
                    if (id != null && id.equals(command.smsId)) {
                        customCommands.remove(i);
                    }
                }
                customCommands.add(command);
            }
        }

        /** The state of the application the sync request carried; an empty state when it had none. */
        public AppStateInfo getAppState() {
            Object state = appSettings;
            return state instanceof AppStateInfo ? (AppStateInfo) state : new AppStateInfo();
        }

        /**
         * The network state of the device: the one the sync request carried, else the device's
         * current IPv4 address (0 when it has none).
         */
        public DynamicAppInfo getEnvironmentState() {
            Object state = updateParams;
            if (state instanceof DynamicAppInfo) {
                return (DynamicAppInfo) state;
            }
            return new DynamicAppInfo(currentIpv4Address());
        }

        /** The event types the server selected, as kept in the collection parameter. */
        public EventFilter getEventFilter() {
            CollectionParam selection = collectionParam;
            return new EventFilter(selection == null ? Collections.<Object>emptySet() : selection.items);
        }

        /** The source of the events to report; null while the application is not set up. */
        public synchronized EventHeaderProvider getEventSource() {
            if (eventSource == null) {
                if (ComponentHolder.instance.getComponent() == null) {
                    return null;
                }
                eventSource = new EventHeaderIterator(context(), kmsSettings());
            }
            return eventSource;
        }

        /** The push registration id last stored; empty before the first registration. */
        public String getGcmRegId() {
            return kmsSettings().getFcmSettings().getRegistrationId();
        }

        Context context() {
            return component().contextModule.context;
        }

        Settings kmsSettings() {
            return component().getSettingsInstanceProvider().get();
        }

        private ApplicationComponent component() {
            ApplicationComponent component = ComponentHolder.instance.getComponent();
            if (component == null) {
                throw new IllegalStateException("The application component is not set up");
            }
            return component;
        }
    }

    private static long currentIpv4Address() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address) {
                        long value = 0;
                        for (byte part : address.getAddress()) {
                            value = (value << 8) | (part & 0xFF);
                        }
                        return value;
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return 0L;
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

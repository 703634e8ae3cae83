package unnamed;

/**
 * The endpoint service of the administration server connection: its stored settings
 * (InstallerIni), the state of the synchronisation and the runs it starts.
 */
public interface EndpointConstants {
    /** Log tag of the endpoint service. */
    String TAG = "Endpoint";

    InstallerIni getEndpointState();

    void setEndpointState(InstallerIni state);

    /** Reads the stored settings again. */
    void reloadState();

    FlowState getSyncState();

    /** Subscribes the service to the events it reacts to. */
    void initialize(AppEventBus bus);

    /** Starts a synchronisation; a single run doesn't reschedule the next one. */
    void startSync(boolean isSingleRun);

    void startCertificatesRequest();

    void startDecryptionCheck();

    void startRestartSync();

    void startUpdate();
}

package eulacache;

/**
 * The agreement id last checked against the administration server, so an unchanged and already
 * accepted agreement is not checked again at every heartbeat.
 */
public final class EulaCache {
    public static volatile String lastEulaId;

    private EulaCache() {
    }
}

package agreements;

/**
 * One agreement acceptance waiting to be sent with the statistics: which agreement, its version,
 * the answer and when it was given, plus when it was last sent and how often.
 */
public final class AgreementRecord {
    public final long id;
    public final String agreement;
    public final String version;
    public final boolean accepted;
    public final long timestamp;
    public long lastTime;
    public int recurrenceCount;

    public AgreementRecord(long id, String agreement, String version, boolean accepted, long timestamp) {
        this.id = id;
        this.agreement = agreement;
        this.version = version;
        this.accepted = accepted;
        this.timestamp = timestamp;
    }
}

package agreements;

/**
 * The statistics sender that reports agreement acceptances: a batch is prepared, filled with
 * acceptances and sent.
 */
public interface NativeAgreementManager {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    void prepareStatistics();

    void registerAcceptance(String agreement, String version, boolean accepted, long timestamp);

    boolean sendStatistics();
}

package app.commands;

/**
 * The device status this device reports to the server, with the reasons for it.
 */
public final class LimitationInfo {
    public Severity severity = Severity.Ok;
    /** The reasons, as {@link StringPair}s of reason id and description. */
    public final CollectionParam filterSet = new CollectionParam(1);

    public enum Severity {
        Ok(0), Warning(1), Critical(2);

        private final int hsdpStatus;

        Severity(int hsdpStatus) {
            this.hsdpStatus = hsdpStatus;
        }

        /** The status code the server expects. */
        public int getHsdpStatus() {
            return hsdpStatus;
        }
    }
}

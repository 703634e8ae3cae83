package com.evvania.libadminkit;

/**
 * Event reporting to the administration server: the severity levels and the header of one
 * reported event.
 */
public final class AKEvents {
    public static final int SEVERITY_INFO = Settings.KLEVP_EVENT_SEVERITY_INFO;
    public static final int SEVERITY_WARNING = Settings.KLEVP_EVENT_SEVERITY_WARNING;
    public static final int SEVERITY_ERROR = Settings.KLEVP_EVENT_SEVERITY_ERROR;
    public static final int SEVERITY_CRITICAL = Settings.KLEVP_EVENT_SEVERITY_CRITICAL;

    private AKEvents() {
    }

    /**
     * What the server report of one event carries besides its parameters. The sync flag tells
     * whether the server has already received it.
     */
    public static final class EventHeader {
        private final int id;
        private final int ordinal;
        private final long time;
        private final int severity;
        private final String name;
        private final String description;
        private boolean sync;

        public EventHeader(int id, int ordinal, long time, int severity, String name, String description) {
            this.id = id;
            this.ordinal = ordinal;
            this.time = time;
            this.severity = severity;
            this.name = name;
            this.description = description;
        }

        public int getID() {
            return id;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public long getTime() {
            return time;
        }

        public int getSeverity() {
            return severity;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSync() {
            return sync;
        }

        public void setSync(boolean sync) {
            this.sync = sync;
        }
    }
}

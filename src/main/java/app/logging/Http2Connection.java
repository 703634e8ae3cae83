package app.logging;

/**
 * The connection settings shared by the analytics requests of this process.
 */
public final class Http2Connection {
    private static final Http2Connection INSTANCE = new Http2Connection();

    public final Settings settings = new Settings();

    private Http2Connection() {
    }

    public static Http2Connection getInstance() {
        return INSTANCE;
    }

    public static final class Settings {
        /**
         * The install's analytics id; read from storage on first use and kept here after.
         */
        public volatile String uuid;

        /** The device's unique id as the vendor services give it; read once and kept here. */
        public volatile String udid;
    }
}

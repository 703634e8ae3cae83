package app.updater2;

import java.net.URL;

/**
 * Which update source the running update took, once it has chosen one.
 */
public final class SourceState {
    /** The chosen source; null until the updater has chosen. */
    public volatile Source selected;

    /** An update source: the server the bases come from. */
    public static final class Source {
        public final URL server;

        public Source(URL server) {
            this.server = server;
        }
    }
}

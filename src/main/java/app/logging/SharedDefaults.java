package app.logging;

import app.util2.SharedComponent;

/**
 * Where the shared component is kept once it has been made.
 */
public final class SharedDefaults {
    public static final Holder holder = new Holder();

    private SharedDefaults() {
    }

    public static final class Holder {
        public volatile SharedComponent instance;
    }
}

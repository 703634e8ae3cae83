package screens;

import android.os.Handler;

/**
 * Runs a sequence of screen actions on another app; the next step is posted to the host's
 * handler once the current one is carried out.
 */
public final class ScreenController {
    /** Where the controller posts its steps. */
    public static final class Host {
        public final Handler handler;

        public Host(Handler handler) {
            this.handler = handler;
        }
    }

    public final Host host;

    public ScreenController(Host host) {
        this.host = host;
    }
}

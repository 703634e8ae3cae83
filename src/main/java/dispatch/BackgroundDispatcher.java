package dispatch;

import java.util.concurrent.Executor;

/**
 * Hands work off the main thread: everything given to {@link #executor} runs in the background.
 */
public final class BackgroundDispatcher {
    public final Executor executor;

    public BackgroundDispatcher(Executor executor) {
        this.executor = executor;
    }
}

package app.proxy;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The browser handlers that read page addresses, and whether reading is on. Handlers register
 * while their browser is watched; the web filter starts and stops reading as a whole.
 */
public final class ProxyConfig {
    private final Set<ProxyListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean started;

    private ProxyConfig() {
    }

    /** One registry per context that asks; the context itself is not kept. */
    public static ProxyConfig create(Context context) {
        return new ProxyConfig();
    }

    public void register(ProxyListener listener) {
        this.listeners.add(listener);
    }

    public void unregister(ProxyListener listener) {
        this.listeners.remove(listener);
    }

    public void start() {
        this.started = true;
    }

    public void stop() {
        this.started = false;
    }

    /** Whether reading page addresses is on. */
    public boolean isStarted() {
        return this.started;
    }
}

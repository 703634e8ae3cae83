/*
 * Holds one RemoteHost behind a weak reference and builds a new one on demand whenever none exists
 * or the last one has been garbage collected.
 */
package app.remote;

import java.lang.ref.WeakReference;

public abstract class HostHolder {
    public static volatile WeakReference<RemoteHost> instance = new WeakReference<>(null);

    public static synchronized RemoteHost getInstance() {
        RemoteHost host = instance.get();
        if (host == null) {
            host = new RemoteHost();
            instance = new WeakReference<>(host);
        }
        return host;
    }
}

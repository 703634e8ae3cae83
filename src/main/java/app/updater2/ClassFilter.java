/*
 * Decides a boolean from a remote host and a pending call built on it.
 */
package app.updater2;

import app.remote.PendingRequest;
import app.remote.RemoteHost;

public interface ClassFilter {
    boolean matches(RemoteHost remoteHost, PendingRequest pendingRequest);
}

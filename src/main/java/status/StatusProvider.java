package status;

import app.core.ViewModelProvider;

/**
 * Gives the current status holder, whose info is the {@link EndpointInfo} of the administration
 * server; null while no status is known.
 */
public interface StatusProvider {
    ViewModelProvider get();
}

// Stand-in for Google Analytics for Firebase's measurement service (play-services-measurement, not
// served): a part of the service, bound to the service host it runs in.
package measurement;

import app.sync.ServiceHost;

public final class ServiceWrapper {
    /** The service host this part belongs to. */
    public final ServiceHost context;

    public ServiceWrapper(ServiceHost context) {
        this.context = context;
    }
}

/*
 * Holds license listeners through weak references in a list and passes each new activation state
 * to every listener still alive. Entries whose listener has been collected are removed during that
 * pass. Notification is synchronized on the instance.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class WeakListenerList {
    private final ArrayList listeners = new ArrayList();

    public final synchronized void notifyListeners(ActivationState activationState) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            LicenseListener licenseListener = (LicenseListener) ((WeakReference) it.next()).get();
            if (licenseListener != null) {
                licenseListener.onLicenseChanged(activationState);
            } else {
                it.remove();
            }
        }
    }
}

/*
 * Keeps at most one license listener per integer key, held through weak references in a
 * SparseArray, and sends activation state changes to them. register gives a new listener the
 * current state at once. notifyListeners drops entries whose listener has been collected, and
 * delivers the state only when its flag is true.
 */
package unnamed;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

public final class ListenerRegistry {
    private final SparseArray listeners = new SparseArray(36);

    ListenerRegistry() {
    }

    public final synchronized boolean register(LicenseListener licenseListener, int i, ActivationState activationState) {
        boolean z = false;
        synchronized (this) {
            // An occupied key refuses the new listener and returns false, even when the stored
            // reference has already been cleared.
            if (this.listeners.get(i) == null) {
                this.listeners.put(i, new WeakReference(licenseListener));
                licenseListener.onLicenseChanged(activationState);
                z = true;
            }
        }
        return z;
    }

    public final synchronized void unregister(int i) {
        this.listeners.remove(i);
    }

    public final synchronized void notifyListeners(ActivationState activationState, boolean z) {
        for (int i = 0; i < this.listeners.size(); i++) {
            int keyAt = this.listeners.keyAt(i);
            WeakReference weakReference = (WeakReference) this.listeners.get(keyAt);
            if (weakReference != null) {
                LicenseListener licenseListener = (LicenseListener) weakReference.get();
                if (licenseListener != null) {
                    if (z) {
                        licenseListener.onLicenseChanged(activationState);
                    }
                } else {
                    this.listeners.remove(keyAt);
                }
            }
        }
    }
}

/*
 * Receives the new activation state on change; ListenerRegistry and WeakListenerList hold
 * listeners weakly.
 */
package unnamed;

public interface LicenseListener {
    void onLicenseChanged(ActivationState activationState);
}

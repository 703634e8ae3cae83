package ksn;

/**
 * Told when the KSN cloud service becomes reachable or unreachable.
 */
public interface KsnStatusListener {
    void onKsnAvailabilityChanged(boolean available);
}

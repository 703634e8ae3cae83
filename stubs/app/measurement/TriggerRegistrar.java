// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): registers the app's triggers with the platform.
package app.measurement;

public final class TriggerRegistrar implements Runnable {
    private volatile boolean registered;

    @Override
    public void run() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}

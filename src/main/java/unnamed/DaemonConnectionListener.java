/*
 * Registers itself as a waiter on the daemon's phone state listener and reports whether that
 * listener's service state is 0. Registration happens at construction, or later through attach if
 * the daemon is not yet running.
 */
package unnamed;

import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

public class DaemonConnectionListener implements Enableable {
  public final SimStateWatchThread callback;
  public CellEventMonitor kernelComponent;

  public DaemonConnectionListener(SimStateWatchThread callback) {
    this.callback = callback;

    KMSApplication app = (KMSApplication) KMSApplication.appContext;
    KMSDaemon daemon = app.daemon;
    // With no daemon yet, the object is queued in pendingCallbacks under that list's lock, and
    // kernelComponent stays null until attach runs.
    if (daemon == null) {
      // The daemon is not started yet: attach later
      synchronized (app.pendingCallbacks) {
        app.pendingCallbacks.add(this);
      }
    } else {
      this.kernelComponent = daemon.smsFilter;
      this.kernelComponent.phoneStateListener.addWaiter(this);
    }
  }

  /**
   * Does nothing if never attached; otherwise it removes itself while holding the waiters lock.
   */
  public void detach() {
    if (this.kernelComponent != null) {
      TelephonyStateListener phoneStateListener = this.kernelComponent.phoneStateListener;
      synchronized (phoneStateListener.waiters) {
        phoneStateListener.waiters.remove(this);
      }
    }
  }

  /**
   * Expects app.daemon to be set by the time it is called, and always returns true.
   */
  public boolean attach() {
    this.kernelComponent = ((KMSApplication) KMSApplication.appContext).daemon.smsFilter;
    this.kernelComponent.phoneStateListener.addWaiter(this);
    return true;
  }

  /**
   * Returns true only for a non-null service state whose getState is 0, and on that path it also
   * interrupts the callback if it has not stopped. It needs kernelComponent to have been set by
   * the constructor or by attach.
   */
  @Override
  public boolean isEnabled() {
    boolean enabled;
    if (this.kernelComponent.phoneStateListener.serviceState == null
        || this.kernelComponent.phoneStateListener.serviceState.getState() != 0) {
      enabled = false;
    } else {
      if (this.callback != null && !this.callback.isStopped()) {
        this.callback.interrupt();
      }
      enabled = true;
    }
    return enabled;
  }
}

package scheduler;

import android.content.Context;
import android.content.Intent;

import rentevik.PackageChangeDispatcher;

/**
 * Listens for packages being added, removed or replaced and hands each such broadcast to the
 * engine's installation monitor.
 */
public final class AppInstaller {
    private final PackageChangeDispatcher installationMonitor = new PackageChangeDispatcher(1);

    public void dispatch(Context context, Intent intent) {
        this.installationMonitor.dispatch(context, intent);
    }
}

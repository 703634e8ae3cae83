/*
 * Tries once to categorize installed apps. If that returns false and the task was built with
 * connectedOnly set, it checks for an active, connected network and only then schedules a
 * ControllerCheckTask to repeat the attempt every minute, starting after one minute.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvania.endpoint.appfiltering.AppFilteringController;

import java.util.concurrent.TimeUnit;

public final class NetworkCheckTask implements Runnable {
    private AppFilteringController controller;
    private boolean connectedOnly;

    public NetworkCheckTask(AppFilteringController controller, boolean connectedOnly) {
        this.controller = controller;
        this.connectedOnly = connectedOnly;
    }

    @Override
    public final void run() {
        if (!this.controller.categorizeInstalledApps() && this.connectedOnly) {
            // A null active network counts as disconnected, so no retry is scheduled while
            // offline; each run that qualifies schedules one more repeating task.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.controller.context.getSystemService("connectivity")).getActiveNetworkInfo();
            if ((activeNetworkInfo != null && activeNetworkInfo.isConnected()) == true) {
                AppFilteringController appFilteringController = this.controller;
                AppContext.getScheduler().scheduleWithFixedDelay(new ControllerCheckTask(appFilteringController), 1, 1, TimeUnit.MINUTES);
            }
        }
    }
}

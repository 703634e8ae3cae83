/*
 * Runnable that asks the controller to categorize installed apps; a true result raises a
 * RuntimeException out of run, and a false one returns normally.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.AppFilteringController;

public final class ControllerCheckTask implements Runnable {
    private AppFilteringController controller;

    ControllerCheckTask(AppFilteringController appFilteringController) {
        this.controller = appFilteringController;
    }

    @Override
    public final void run() {
        if (this.controller.categorizeInstalledApps()) {
            throw new RuntimeException();
        }
    }
}

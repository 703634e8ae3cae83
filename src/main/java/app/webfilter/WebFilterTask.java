/*
 * Runs one manager operation chosen by taskId: 0 disables, 1 enables, 2 disables then enables, and
 * any other value clears and saves the current controller's exclusions.
 */
package app.webfilter;

import webfilter.WebFilterController;

public final class WebFilterTask implements Runnable {
    public final int taskId;
    public final WebFilterManager manager;

    public WebFilterTask(WebFilterManager manager, int taskId) {
        this.taskId = taskId;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                this.manager.disable();
                return;
            case 1:
                this.manager.enable();
                return;
            case 2:
                WebFilterManager webFilterManager = this.manager;
                webFilterManager.disable();
                webFilterManager.enable();
                return;
            default:
                WebFilterManager webFilterManager2 = this.manager;
                // Holds the manager's monitor, the same lock used by enable and disable, so the
                // controller cannot be replaced or cleared between the null check and the save.
                synchronized (webFilterManager2) {
                    WebFilterController webFilter = webFilterManager2.proxy;
                    if (webFilter != null) {
                        webFilter.clearExclusions();
                        webFilter.saveExclusions();
                        return;
                    }
                    return;
                }
        }
    }
}

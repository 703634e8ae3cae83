/*
 * Runs a missing-apps check and then, while the plugin's scheduled flag stays set, posts the
 * plugin's current report task again after 600,000 ms (ten minutes); clearing the flag ends the
 * repeat.
 */
package unnamed;

final class ReportTask implements Runnable {
    private AppFilteringPlugin plugin;
    private AppFilteringState state;

    ReportTask(AppFilteringPlugin appFilteringPlugin, AppFilteringState appFilteringState) {
        this.plugin = appFilteringPlugin;
        this.state = appFilteringState;
    }

    @Override
    public final void run() {
        this.state.checkMissingApps();
        if (this.plugin.scheduled) {
            this.plugin.handler.postDelayed(this.plugin.reportTask, 600000);
        }
    }
}

/*
 * Clears the plugin's scheduled flag when a schedule finishes, which stops ReportTask's ten-minute
 * repost and lets the next settings or sync event start a fresh report delay.
 */
package unnamed;

public final class PluginControllerCallback implements ControllerCallback {
    private AppFilteringPlugin plugin;

    PluginControllerCallback(AppFilteringPlugin appFilteringPlugin) {
        this.plugin = appFilteringPlugin;
    }

    @Override
    public final void onScheduleFinished() {
        this.plugin.scheduled = false;
    }
}

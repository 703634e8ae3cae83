/*
 * Repeating check that calls lockAll and then shouldBlock on the filtering state, ignoring the
 * shouldBlock result, then reposts the plugin's check task after 300 ms for as long as the plugin
 * remains enabled.
 */
package unnamed;

final class StateCheckTask implements Runnable {
    private AppFilteringPlugin plugin;
    private AppFilteringState state;

    StateCheckTask(AppFilteringPlugin appFilteringPlugin, AppFilteringState appFilteringState) {
        this.plugin = appFilteringPlugin;
        this.state = appFilteringState;
    }

    @Override
    public final void run() {
        this.state.lockAll();
        this.state.shouldBlock();
        if (this.plugin.isEnabled()) {
            this.plugin.handler.postDelayed(this.plugin.stateCheckTask, 300);
        }
    }
}

package unnamed;

import android.os.Handler;

import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.logmon.LogMon;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.libadminkit.flow.AsyncState;

/**
 * Represents the app filtering plugin.
 * Implements the {@link AppFilteringPluginApi}.
 *
 */
public class AppFilteringPlugin extends Plugin implements AppFilteringPluginApi {

    /** Handler used for scheduling. */
    final Handler handler = new Handler();

    /** Initial controller, released when the plugin is enabled. */
    private AppFilteringState controller = new PluginFilteringState(AppContext.getApplication(), new PluginControllerCallback(this));

    /** Filtering state. */
    private AppFilteringState state;

    /** Log events handler. */
    private ActivityLogHandler logHandler;

    /* Recurrent task for checking apps status. */
    /*package*/ StateCheckTask stateCheckTask;

    /* Recurrent task for missing apps reporting. */
    /*package*/ ReportTask reportTask;

    /* Is report scheduled. */
    /*package*/ volatile boolean scheduled;

    /**
     * Creates an instance of {@link AppFilteringPlugin}.
     */
    public AppFilteringPlugin() {
        // Until onEnable runs, the field-initialized controller, bound to the global application,
        // serves as the state.
        super("AppFilteringPlugin");
        this.controller.reload();
        this.state = this.controller;
    }

    @Override
    public final void onEnable(PluginContext appContext) {

        // Free controller.
        if (this.controller != null) {
            // Only the initial controller is cleared here. The one created below is held only
            // through state, and onDisable clears it.
            this.controller.clear();
            this.controller = null;
        }

        final AppFilteringState controller = new PluginFilteringState(appContext.getApplication(), new PluginControllerCallback(this));
        this.state = controller;

        // Reload before the log handler and tasks are built, so they start from loaded state.
        controller.reload();

        // Init log listener.
        this.logHandler = new ActivityLogHandler(this.state);

        // Init recurrent tasks.
        this.stateCheckTask = new StateCheckTask(this, this.state);
        // Both tasks capture this state instance, so they must be rebuilt whenever state is
        // replaced.
        this.reportTask = new ReportTask(this, this.state);

        // Start plugin.
        super.onEnable(appContext);

        // Register for plugin events.
        appContext.getEventBus().register(this);

        // Start log listener.
        LogMon.addListener(this.logHandler);

        // Initiate recurrent state checks.
        this.handler.postDelayed(this.stateCheckTask, 300);
    }

    @Override
    public final void onDisable(PluginContext appContext) {
        // StateCheckTask stops reposting itself once isEnabled() returns false.
        super.onDisable(appContext);

        // Unregister.
        appContext.getEventBus().unregister(this);

        // State is cleared but not replaced. getFilteringState keeps returning this instance until
        // the next onEnable.
        this.state.clear();

        // Stop log listener.
        LogMon.removeListener(this.logHandler);
    }

    /**
     * Plans report shortly.
     */
    private void scheduleReport() {
        // scheduled is volatile and reset by PluginControllerCallback.onScheduleFinished. While it
        // is true, ReportTask keeps reposting itself.
        if (!this.scheduled) {
            this.scheduled = true;
            this.handler.postDelayed(this.reportTask, 10000L);
        } else {
            // Restarts the 10-second delay if a report is already pending.
            this.handler.removeCallbacks(this.reportTask);
            this.handler.postDelayed(this.reportTask, 10000L);
        }
    }

    @Override
    public final AppFilteringState getFilteringState() {
        return this.state;
    }

    /**
     * Handles the {@link SecurityCenterSettings.SettingsChangeEvent}.
     * @param event Broadcast event.
     */
    @Subscribe
    public void onSettingsChanged(SecurityCenterSettings.SettingsChangeEvent event) {

        this.scheduleReport();
    }

    /**
     * Handles the {@link LanvaViaStateChangedEvent}.
     * @param event Broadcast event.
     */
    @Subscribe
    public void onSyncStateChanged(LanvaViaStateChangedEvent event) {
        // Only a finished sync triggers a report; other sync states are ignored.
        if (event.state.state == AsyncState.Finished) {

            this.scheduleReport();
        }
    }
}

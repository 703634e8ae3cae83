package antivirus;

import android.content.Context;

import app.antivirus.AntivirusBasesUpdater;

import com.evvania.kmsshared.alarmscheduler.EventScheduler;

import javax.inject.Provider;

/**
 * Starts the antivirus bases update when the application starts: the update work is configured
 * under WORK_NAME, the scheduled events are set up again and the first update runs if it never
 * ran.
 */
public final class AntiVirusUpdater {
    public static final String WORK_NAME = "antivirus_bases_update";

    public final Context context;
    public final Provider<com.norsavia.updater.UpdaterConfiguration> updaterConfig;
    public final Provider<EventScheduler> scheduler;
    public final Provider<AntivirusBasesUpdater> basesUpdater;

    public AntiVirusUpdater(Context context, Provider<com.norsavia.updater.UpdaterConfiguration> updaterConfig, Provider<EventScheduler> scheduler,
                            Provider<AntivirusBasesUpdater> basesUpdater) {
        this.context = context;
        this.updaterConfig = updaterConfig;
        this.scheduler = scheduler;
        this.basesUpdater = basesUpdater;
    }
}

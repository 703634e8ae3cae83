package statistics;

import android.content.Context;

import dagger.Lazy;

/**
 * Sends the product statistics; it holds the context, its settings and the services it reports
 * through, which are made only when first used.
 */
public final class StatisticsController {
    public final Context context;
    public final Lazy<?> licenseProvider;
    public final Lazy<?> deviceInfoProvider;
    public final StatisticsSettings settings;
    public final Lazy<?> scheduler;
    public final Lazy<?> sender;

    public StatisticsController(Context context, Lazy<?> licenseProvider, Lazy<?> deviceInfoProvider,
                                StatisticsSettings settings, Lazy<?> scheduler, Lazy<?> sender) {
        this.context = context;
        this.licenseProvider = licenseProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.settings = settings;
        this.scheduler = scheduler;
        this.sender = sender;
    }
}

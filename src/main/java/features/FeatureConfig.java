package features;

/**
 * The process-wide updater feature configuration. Until something sets it otherwise, updates use
 * the full list of sources.
 */
public final class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    public volatile Object settings = new FeatureSettings(false);

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }
}

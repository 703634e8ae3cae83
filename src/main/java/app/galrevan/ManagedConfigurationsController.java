package app.galrevan;

/**
 * Whether the app's settings come from managed configurations (app restrictions set by the
 * device's management) rather than from the Security Center.
 */
public interface ManagedConfigurationsController {
    boolean isUsingManagedConfigurations();

    /** True when managed mode is off and settings were never migrated from it. */
    boolean shouldMigrate();
}

/*
 * A feature flag kept in both anti-theft and backup settings that can be swapped between them.
 */
package app.license;

public interface FeatureToggle {
    public boolean isEnabledInAntiTheft();
    public void swapWithBackup();
    public boolean isEnabledInBackup();
}

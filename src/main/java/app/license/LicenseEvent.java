package app.license;

/**
 * An event of the license: activation started, failed or informed, or the license changed.
 */
public interface LicenseEvent {
}

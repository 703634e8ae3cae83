package app.license;

/**
 * The license itself changed; listeners re-read it and re-apply what depends on it.
 */
public abstract class LicenseChangedEvent implements LicenseEvent {
}

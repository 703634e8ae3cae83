package app.antivirus;

/**
 * Starts and stops the antivirus scans.
 */
public interface AntivirusScanner {
}

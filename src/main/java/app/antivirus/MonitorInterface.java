package app.antivirus;

/**
 * The antivirus scan manager, as the screens and notifications that watch the scans see it.
 */
public interface MonitorInterface extends MonitorProvider, AntivirusScanner, antivirus.AntivirusService {
}

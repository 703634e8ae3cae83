package app.antivirus;

/**
 * Gives the state of the antivirus scans and of the file monitor.
 */
public interface MonitorProvider {
}

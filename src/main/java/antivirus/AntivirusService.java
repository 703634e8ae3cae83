package antivirus;

/**
 * Runs the antivirus scans that the scheduled and after-update events start.
 */
public interface AntivirusService {
}

package antivirus.scanevents;

/**
 * Collects what one scan finds (counters, threats) so it can be reported when the scan ends.
 */
public interface ScanStateHolder {
}

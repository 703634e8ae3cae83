/*
 * Wraps a single AntivirusStatusChecker in a final field so it can be passed around as one
 * dependency.
 */
package antivirus.notification;

public final class AntivirusMonitorHolder {
    public final AntivirusStatusChecker monitor;

    public AntivirusMonitorHolder(AntivirusStatusChecker antivirusStatusChecker) {
        this.monitor = antivirusStatusChecker;
    }
}

package appmonitor.scan;

/**
 * Marks the component that runs the app monitor: the scan thread is started on its behalf and
 * lives as long as the monitor it started.
 */
public interface AppMonitorListener {
}

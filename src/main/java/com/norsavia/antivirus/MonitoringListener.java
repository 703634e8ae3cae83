package com.norsavia.antivirus;

/**
 * Told when a background check starts and stops.
 */
public interface MonitoringListener {

    /**
     * @param source 1: check of an installed application, 2: check of a monitored folder
     */
    void onMonitorStart(int source);

    void onMonitorStop(int source);
}

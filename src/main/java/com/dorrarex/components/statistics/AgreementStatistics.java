package com.dorrarex.components.statistics;

/**
 * The statistics that are sent only while the user's agreements (EULA, KSN statement) allow
 * them; switched on and off as a whole.
 */
public interface AgreementStatistics {
    void setEnabled(boolean enabled);
}

/*
 * Empty marker interface with no methods; NotVerifiedAppsTracker implements it.
 */
package app.antivirus;

public interface EventMarker {}

package app.core2;

/**
 * Receives the support events of the web filter engine; the engine runs without one when none is
 * given.
 */
public interface SupportCallback {
}

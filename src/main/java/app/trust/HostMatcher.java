package app.trust;

/**
 * Tells which host names the web server certificate settings apply to.
 */
public interface HostMatcher {
}

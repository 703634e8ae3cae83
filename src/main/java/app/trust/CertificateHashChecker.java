package app.trust;

/**
 * Checks certificates by the hashes the administration server gave for them.
 */
public interface CertificateHashChecker {
}

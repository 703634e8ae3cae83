package callbacks;

/**
 * Told the details of a scheduled event for which a signed ticket is requested.
 */
public interface InfoCallback {
}

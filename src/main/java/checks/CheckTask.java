package checks;

/**
 * A controller that checks, when asked, whether the configured DNS servers can be reached.
 */
public interface CheckTask {
}

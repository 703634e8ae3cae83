package root.check;

/**
 * What the compliance checks ask about root: implemented by the watcher of the root policy, which
 * knows whether the check is enabled and what state the last check stored.
 */
public interface RootDetection {
}

package firewallsupport;

/**
 * Marks the constructors that only the settings readers may call; no instance is ever made, and
 * the readers pass null.
 */
public final class AccessTag {
    private AccessTag() {
    }
}

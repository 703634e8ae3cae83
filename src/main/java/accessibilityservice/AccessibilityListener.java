package accessibilityservice;

/**
 * Told by the accessibility controller about the accessibility service it watches.
 */
public interface AccessibilityListener {
}

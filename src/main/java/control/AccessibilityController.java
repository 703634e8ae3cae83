package control;

/**
 * Marks a class that takes part in controlling the accessibility service.
 */
public interface AccessibilityController {
}

package app.core3;

/**
 * Marks the application's dependency component.
 */
public interface ClassInfo {
}

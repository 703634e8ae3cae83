/*
 * Single-method predicate over strings, implemented by SecretCodeFilter and combined by
 * CompositeStringFilter.
 */
package unnamed;

public interface StringFilter {
    boolean matches(String input);
}

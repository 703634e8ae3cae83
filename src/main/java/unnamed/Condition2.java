/*
 * Boolean test; the screen sequence skips entries whose condition evaluates to false.
 */
package unnamed;

public interface Condition2 {
    boolean evaluate();
}

/*
 * A Condition that also reports whether it is pinned.
 */
package unnamed;

public interface ToggleCondition extends Condition {

	boolean isPinned();

}

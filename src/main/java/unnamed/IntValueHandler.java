/*
 * Base for receivers of an int value change, which subclasses implement.
 */
package unnamed;

public abstract class IntValueHandler {
    protected abstract void onValueChanged(int number);
}

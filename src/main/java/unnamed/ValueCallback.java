/*
 * Callback that accepts values of an Event2 subtype through add.
 */
package unnamed;

public interface ValueCallback<T extends Event2> {
	void add(T value);
}

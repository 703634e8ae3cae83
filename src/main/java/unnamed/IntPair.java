/*
 * Immutable pair of ints, read directly through package-visible fields.
 */
package unnamed;

public final class IntPair {
	final int first;
	final int second;

	public IntPair(int i, int j) {
		this.first = i;
		this.second = j;
	}
}

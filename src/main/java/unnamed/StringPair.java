/*
 * Mutable pair of two strings, set together by the constructor.
 */
package unnamed;

public final class StringPair {
	public String first;
	public String second;

	public StringPair(String firstValue, String secondValue) {

		this.first = firstValue;
		this.second = secondValue;
	}
}

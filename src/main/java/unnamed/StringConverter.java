/*
 * Single-method interface that maps one string to another through convert.
 */
package unnamed;

public interface StringConverter {
	public String convert(String s);
}

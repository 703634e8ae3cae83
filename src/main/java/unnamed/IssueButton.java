/*
 * Holds a button's label and checked flag; the one-argument constructor leaves it unchecked.
 */
package unnamed;

public final class IssueButton {
	final CharSequence text;
	final boolean checked;

	public IssueButton(CharSequence text, boolean checked) {
		this.text = text;
		this.checked = checked;
	}

	public IssueButton(String text) {
		this(text, false);
	}
}

/*
 * Wraps a string so that toString returns it unchanged, null included.
 */
package unnamed;

public final class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}

package app.entries;

/**
 * A numeric value with the text that describes it.
 */
public final class ValueEntry {
    public final int value;
    public final String description;

    public ValueEntry(int value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        return value + " (" + description + ")";
    }
}

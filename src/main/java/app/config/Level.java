package app.config;

/**
 * A configuration level, ordered by its value.
 */
public final class Level {
    public final int value;

    public Level(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Level && ((Level) other).value == this.value;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        return "Level(" + this.value + ")";
    }
}

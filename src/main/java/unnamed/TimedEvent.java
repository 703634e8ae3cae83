package unnamed;

/**
 * A call log row: the name lines, icons, the shown name, the number (variant) and the time of the
 * call. Rows of the same name and number are equal whatever their time, so each caller is listed
 * once, with its latest call when the log is read newest first.
 */
public final class TimedEvent extends VersionInfo {
    public final long timestamp;

    public TimedEvent(int lines, int iconId, int iconId2, String name, String variant, long timestamp) {
        super(lines, iconId, iconId2, name, variant);
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TimedEvent)) {
            return false;
        }
        TimedEvent event = (TimedEvent) other;
        return equalsIgnoreCase(this.name, event.name) && equalsIgnoreCase(this.variant, event.variant);
    }

    @Override
    public final int hashCode() {
        int result = 31 + (this.name == null ? 0 : this.name.toLowerCase().hashCode());
        return result * 31 + (this.variant == null ? 0 : this.variant.toLowerCase().hashCode());
    }

    private static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}

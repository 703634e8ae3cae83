package app.results;

/** A folder that real-time protection watches, with the kind of watch the engine is asked for. */
public final class QuarantineListEntry {
    public final String path;
    public final int type;

    public QuarantineListEntry(String path, int type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuarantineListEntry)) {
            return false;
        }
        QuarantineListEntry other = (QuarantineListEntry) o;
        return this.type == other.type && (this.path == null ? other.path == null : this.path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * (this.path == null ? 0 : this.path.hashCode()) + this.type;
    }
}

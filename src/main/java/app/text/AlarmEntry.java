package app.text;

/**
 * One entry of a numbered table: two values and the object identifier they belong to.
 */
public final class AlarmEntry {
    public final int first;
    public final int second;
    public final Object oid;

    public AlarmEntry(int first, int second, Object oid) {
        this.first = first;
        this.second = second;
        this.oid = oid;
    }
}

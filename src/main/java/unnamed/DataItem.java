package unnamed;

/**
 * One element of a {@link DataList}: an int, boolean or string, a {@link ParamsNode} or another
 * list.
 */
public final class DataItem {
    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

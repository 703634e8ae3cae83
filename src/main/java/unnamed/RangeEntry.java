package unnamed;

public abstract class RangeEntry<V>
        implements Cloneable
{
    /**
     * Start of the interval, read as an unsigned 32-bit value.
     */
    protected int key;
    protected V value;

    public RangeEntry(int key, V value)
    {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns a hash code value for the RangeEntry, built from
     * its key and value.
     *
     * @return  the hash code value for this RangeEntry.
     * @see Object#hashCode()
     * @see Object#equals(Object)
     * @see #equals(Object)
     */
    @Override
    public int hashCode()
    {
        int result = 1;
        result = 31 * result + (int) key;
        // A null value hashes as 0.
        result = 31 * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || o.getClass() != getClass())
            return false;

        RangeEntry<?> e = (RangeEntry<?>) o;

        // value must be non-null. Unlike the set comparator, equality here also depends on the
        // value.
        return (key == e.key) && value.equals(e.value);
    }

    protected abstract V getValue();

    protected abstract int getEnd();

    /**
     * Creates an entry of the same concrete type. RangeMap calls it on its first interval as a
     * template.
     */
    protected abstract RangeEntry<V> withValue(int keyLow, V value);
}

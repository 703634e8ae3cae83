package unnamed;

import android.annotation.SuppressLint;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class represents map where indexed with range of integer keys. <br/>
 * <p/>
 * <b>Not synchronized, use it wisely</b><br/>
 *
 * @param <V> value type
 * @param <E> interval entry type
 */
public abstract class RangeMap<V, E extends RangeEntry<V>>
        implements Cloneable
{
    /**
     * Each entry covers its own key up to the next entry's key minus one, ordered as unsigned.
     * assignRange calls first() and lower(), so the set must never be empty and must hold an entry
     * at or below every key that is assigned.
     */
    protected final TreeSet<E> intervals;

    public RangeMap()
    {
        // Ordering uses the start key only, so two entries with the same key count as one element.
        // contains, remove and add ignore values, which is why an entry is removed before a
        // replacement is added.
        intervals = new TreeSet<E>(new KeyComparator(this));
    }

    /**
     * keyLow..keyUp are inclusive and unsigned. Mode 0 overwrites the range and mode 1 merges into
     * it.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    public final void assignRange(int keyLow, int keyUp, V value, int mode)
    {
        // up key must not be lower than low key (keys are compared as unsigned)
        //
        if (Long.valueOf(keyLow & 0xffffffffL).compareTo(Long.valueOf(keyUp & 0xffffffffL)) > 0)
            throw new IllegalArgumentException("Up key (" + keyUp + ") can't be lower than low key (" + keyLow + ")");

        E e, ee, ee2;
        // create definitely next interval after up range interval
        //
        ee = (E) intervals.first().withValue(keyUp + 1, intervals.first().getValue());

        // flag is set when up key is the highest unsigned key, so no interval follows it
        //
        boolean flag = (keyUp == -1);
        if (!flag && !intervals.contains(ee))
        {
            // start an interval right after up key, keeping the value of the interval covering it
            //
            V lastValue = ((TreeSet<E>) intervals).lower(ee).value;
            // Example: for {0:A, 100:B}, assigning 10..20 adds 21:A, so keys 21..99 keep A.
            ee2 = (E) intervals.first().withValue(keyUp + 1, lastValue);

            intervals.add(ee2);
        }

        e = (E) intervals.first().withValue(keyLow, value);

        switch (mode)
        {
            // overwrite all data on assign range
            //
            case 0:
                // add e into structure and update link to related interval
                //
                if (intervals.contains(e))
                    intervals.remove(e);
                ((TreeSet<E>) intervals).add(e);

                if (flag)
                {
                    ee = intervals.last();
                    if (ee.key != e.key)
                        intervals.remove(ee);
                }
                // Removes every interval strictly between e and ee, so e's value spans
                // keyLow..keyUp.
                while (ee.key != e.key && ((TreeSet<E>) intervals).lower(ee).key != e.key)
                    intervals.remove(((TreeSet<E>) intervals).lower(ee));
                break;

            // merge value into all data of the range
            //        	 
            case 1:
                // lower() at keyLow + 1 finds the interval covering keyLow, whose value is merged
                // with the new one.
                ee2 = (E) intervals.first().withValue(keyLow + 1, value);
                E previous = ((TreeSet<E>) intervals).lower(ee2);
                ee2 = (E) intervals.first().withValue(keyLow, merge(previous.value, value));

                // replace the interval starting at low key
                //
                if (intervals.contains(ee2))
                    intervals.remove(ee2);

                // add merged interval
                //
                ((TreeSet<E>) intervals).add(ee2);

                E current;
                if (flag)
                {
                    current = intervals.last();
                    if (current.key != e.key)
                    {
                        intervals.remove(current);
                        current.value = merge(current.value, value);
                        ((TreeSet<E>) intervals).add(current);
                    }
                }
                else
                {
                    current = ee;
                }

                // Walks down from the boundary, merging the value into every interval that starts
                // inside the range.
                while (current.key != e.key && ((TreeSet<E>) intervals).lower(current).key != e.key)
                {
                    current = ((TreeSet<E>) intervals).lower(current);
                    intervals.remove(current);
                    current.value = merge(current.value, value);
                    ((TreeSet<E>) intervals).add(current);
                }
                break;

            // unknown mode
            //
            default:
                throw new IllegalArgumentException("Wrong mode " + mode);
        }

        if ((ee.key - 1) == ee.getEnd() && !flag)
            intervals.remove(ee);

        // normalize, starting from the interval before e
        //
        ee2 = (((TreeSet<E>) intervals).lower(e) == null) ? e : ((TreeSet<E>) intervals).lower(e);
        // Adjacent equal values collapse: {0:A, 10:A, 20:B} becomes {0:A, 20:B}. equals is called
        // on values here, so values must be non-null.
        while (((TreeSet<E>) intervals).higher(ee2) != null)
        {
            E nextInterval = ((TreeSet<E>) intervals).higher(ee2);
            // если значение прошлого и текущего интервала одно и то же
            //
            if (nextInterval.value.equals(ee2.value))
                intervals.remove(nextInterval);
            else
                ee2 = nextInterval;
        }
    }

    /**
     * left is the existing value and right is the assigned value. Used only in mode 1.
     */
    protected abstract V merge(V left, V right);

    /* 
     * Two RangeMaps are equal,
     * if they contain equal intervals.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RangeMap<?, ?> other = (RangeMap<?, ?>) o;
        if (this.intervals.size() != other.intervals.size())
            return false;
        Iterator<?> it = other.intervals.iterator();
        for (E entry : this.intervals)
        {
            RangeEntry<?> otherEntry = (RangeEntry<?>) it.next();
            if (entry.key != otherEntry.key || !entry.value.equals(otherEntry.value))
                return false;
        }
        return true;
    }

    /*
     * Hash code of the interval set
     */
    @Override
    public int hashCode()
    {
        int h = 0;
        for (E entry : this.intervals)
            h = 31 * (31 * h + entry.key) + entry.value.hashCode();
        return h;
    }
}

package unnamed;

import java.util.Comparator;

/*
 * Key Comparator used to compare order of ranges represented with their start key
 * 
 */
final class KeyComparator
        implements Comparator
{
    private RangeMap owner;

    /* 
     * constructor
     * stores the RangeMap this comparator belongs to
     */
    KeyComparator(RangeMap owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final int compare(Object left, Object right)
    {
        // start keys are compared as unsigned ints
        //
        RangeEntry ie1 = (RangeEntry) left;
        RangeEntry ie2 = (RangeEntry) right;

        // Masking makes -1 compare as 4294967295, so it sorts after 2147483647 and not first.
        return Long.valueOf(ie1.key & 0xffffffffL).compareTo(Long.valueOf(ie2.key & 0xffffffffL));
    }
}

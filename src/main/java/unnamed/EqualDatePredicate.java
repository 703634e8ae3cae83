/*
 * Accepts a Date equal to the construction date by millisecond value; null yields false.
 */
package unnamed;

import java.util.Date;

final class EqualDatePredicate implements Predicate2 {
    private Date date;

    EqualDatePredicate(Date date) {
        this.date = date;
    }

    @Override
    public final boolean test(Object obj) {
        return this.date.equals((Date) obj);
    }
}

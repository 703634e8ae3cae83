/*
 * Accepts a Date strictly earlier than the one fixed at construction; an equal date fails.
 */
package unnamed;

import java.util.Date;

final class BeforeDatePredicate implements Predicate2 {
    private Date date;

    BeforeDatePredicate(Date date) {
        this.date = date;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Date) obj).before(this.date);
    }
}

/*
 * Predicate that accepts a Date at or before a fixed limit, inclusive; with a limit of 1000 ms,
 * 999 and 1000 pass and 1001 fails.
 */
package com.evvania.endpoint.compliance;

import com.google.common.base.Predicate;

import java.util.Date;

public final class NotAfterDatePredicate implements Predicate {
    public final Date limit;

    public NotAfterDatePredicate(Date date) {
        this.limit = date;
    }

    @Override
    public final boolean apply(Object obj) {
        // A non-Date argument throws ClassCastException, and a null argument fails on the before
        // call.
        Date date = (Date) obj;
        Date limitDate = this.limit;
        if (date.before(limitDate) || date.equals(limitDate)) {
            return true;
        }
        return false;
    }
}

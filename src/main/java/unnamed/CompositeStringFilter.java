/*
 * Combines StringFilters with OR. matches returns true at the first filter that accepts the input,
 * and it files a report with code 57 and that input.
 */
package unnamed;

import com.evvania.kmsshared.reports.Reports;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeStringFilter implements StringFilter {
    final ArrayList filters;

    public CompositeStringFilter() {
        ArrayList<StringFilter> filters = new ArrayList<>();
        this.filters = filters;
    }

    @Override
    public final boolean matches(String input) {
        Iterator<StringFilter> iterator = this.filters.iterator();

        // An empty list matches nothing. Later filters aren't asked once one matches, so a call
        // adds at most one report.
        while (iterator.hasNext()) {
            if (iterator.next().matches(input)) {
                Reports.add(57, input);
                return true;
            }
        }

        return false;
    }
}

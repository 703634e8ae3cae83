/*
 * Guava predicate that accepts an AppControlEntry whose type is the one fixed at construction; any
 * other kind of object fails the cast with ClassCastException.
 */
package unnamed;

import com.google.common.base.Predicate;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

public final class AppControlTypePredicate implements Predicate {
    private AppControlType type;

    public AppControlTypePredicate(AppControlType appControlType) {
        this.type = appControlType;
    }

    @Override
    public final boolean apply(Object obj) {
        AppControlEntry appControlEntry = (AppControlEntry) obj;
        return appControlEntry.type == this.type;
    }
}

package urlcheck;

import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * What the web client's URL check needs: the checker, whether extended categories are asked
 * for, the categories to block (as extended categories and as a bit mask), and the hosts of
 * categorized pages seen in the last seconds. The block settings are read under this object's
 * lock.
 */
public final class WebUrlChecker {
    public final UrlChecker urlChecker;
    public final boolean extendedCheck;
    public final ArrayList<HostVisit> recentHosts = new ArrayList<>();
    public final Set<UrlCategoryExt> blockedCategories = new HashSet<>();
    public long blockedCategoryMask;

    public WebUrlChecker(UrlChecker urlChecker, boolean extendedCheck) {
        this.urlChecker = urlChecker;
        this.extendedCheck = extendedCheck;
    }
}

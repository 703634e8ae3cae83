package com.evvania.kmsshared.reports;

import android.content.Context;

import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;

import java.io.Serializable;
import java.util.Set;
import java.util.Vector;

/** Web filter entries of the report log. */
public final class ReportUtils {
    /** Event type of a site blocked by the web filter. */
    static final int EVENT_SITE_BLOCKED = 112;

    /** A repeat of the same block within this time is not reported again. */
    static final long REPEAT_WINDOW_MILLIS = 5 * 1000;

    private ReportUtils() {
    }

    /**
     * True when the same url was reported blocked for the same reason within the last five
     * seconds. The log is in time order, so the walk from its end stops at the first older event.
     */
    public static boolean isAlreadyReported(String url, String reason) {
        Vector<Event> events = Reports.getFilteredEventsInVector(Reports.FILTER_ALL);
        long now = System.currentTimeMillis();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event event = events.get(i);
            if (now - event.getTime() > REPEAT_WINDOW_MILLIS) {
                return false;
            }
            if (event.getID() == EVENT_SITE_BLOCKED
                    && notNull(event.param(0)).equals(notNull(url)) && notNull(event.param(3)).equals(notNull(reason))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports url as blocked for the given categories: the category names, comma separated, are
     * the reason. Repeats within five seconds are left out.
     */
    public static void report(Context context, String url, Set<UrlCategoryExt> categories) {
        StringBuilder reason = new StringBuilder();
        for (UrlCategoryExt category : categories) {
            if (reason.length() > 0) {
                reason.append(", ");
            }
            reason.append(category.name());
        }
        String text = reason.toString();
        if (isAlreadyReported(url, text)) {
            return;
        }
        String prefix = ProvisioningHelper.isProvisioningSupported()
                ? context.getString(StringResourceIds.str_corporate_container_prefix) : "";
        Reports.add(EVENT_SITE_BLOCKED, new Serializable[]{url, "", "", text, prefix});
    }

    private static String notNull(String value) {
        return value != null ? value : "";
    }
}

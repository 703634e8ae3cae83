/*
 * Watches log lines for its tag and, when a line contains either keyword, returns the shared
 * filtering state's shouldBlock answer; lines with neither keyword return false without touching
 * the state.
 */
package unnamed;

import com.dorrarex.components.logmon.LogEventHandler;

public final class ActivityLogHandler implements LogEventHandler {
    private static String tag = "activitymanager";
    private static String[] eventKeywords = new String[]{"Starting", "Displayed"};
    private AppFilteringState state;

    public ActivityLogHandler(AppFilteringState appFilteringState) {
        this.state = appFilteringState;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    @Override
    public final boolean handleLogEvent(String str) {
        boolean z = false;
        // Stops at the first keyword found, so a line containing both "Starting" and "Displayed"
        // calls shouldBlock only once.
        for (String contains : eventKeywords) {
            if (str.contains(contains)) {
                z = this.state.shouldBlock();
                break;
            }
        }
        return z;
    }
}

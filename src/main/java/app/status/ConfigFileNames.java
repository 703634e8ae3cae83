package app.status;

import app.messaging.NotificationHelper;

import com.norsavia.sdkstatus.ComponentStatus;

/**
 * Process-wide status of the SDK components. {@link #statusHolder} keeps the web filter status in
 * its target and the status of the other components in its source; both start OK.
 */
public final class ConfigFileNames {
    public static final NotificationHelper statusHolder =
            new NotificationHelper(null, ComponentStatus.OK, ComponentStatus.OK);

    private ConfigFileNames() {
    }
}

package app.status;

import app.messaging.NotificationHelper;

import app.dispatch2.SharedStateHolder;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * Process-wide status of the SDK components. {@link #statusHolder} keeps the web filter status in
 * its target and the status of the other components in its source; both start OK.
 */
public final class ConfigFileNames {
    public static final NotificationHelper statusHolder =
            new NotificationHelper(null, ComponentStatus.OK, ComponentStatus.OK);

    /**
     * The 32-digit hex MD5 of the device that the updater spreads its start times with; set when
     * the SDK starts.
     */
    public static volatile String md5Hash;

    /** The folder the SDK keeps its data and bases in; set when the SDK starts. */
    public static volatile String basesPath;

    /** The names of the cloud (KSN) client's files; set when the SDK starts. */
    public static volatile SharedStateHolder stateHolder;

    private ConfigFileNames() {
    }

    /** The folder of the SDK component of that type. */
    public static File getDirectory(ComponentType type) {
        return NorsaViaImpl.getInstance().getComponentDir(type);
    }
}

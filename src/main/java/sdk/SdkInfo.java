package sdk;

import com.norsavia.settings.CrashInfo;
import com.norsavia.updater.impl.ComponentType;

import components.ComponentStorage;

/**
 * What the antivirus SDK reports about itself to the update server: the application name and the
 * user agent it was configured with, and the crash record kept in the global component storage.
 */
public final class SdkInfo {
    /** The user agent the SDK sends; must be set before any update request. */
    public static final class UserAgentInfo {
        public final String userAgent;

        public UserAgentInfo(String userAgent) {
            this.userAgent = userAgent;
        }
    }

    /** The crash record of the SDK, read from its storage on first use. */
    public static final class CrashSettings {
        public final Object storage;
        public CrashInfo crashInfo;

        public CrashSettings(Object storage) {
            this.storage = storage;
        }

        /** Forgets the cached record, so the next use reads it from storage again. */
        public synchronized void reset() {
            this.crashInfo = null;
        }
    }

    /** The application name reported to the update server; null until configured. */
    public static volatile String appName;
    public static volatile UserAgentInfo userAgentInfo;

    private static volatile CrashSettings crashSettings;

    private SdkInfo() {
    }

    public static CrashSettings crashSettings() {
        CrashSettings settings = crashSettings;
        if (settings == null) {
            synchronized (SdkInfo.class) {
                settings = crashSettings;
                if (settings == null) {
                    settings = new CrashSettings(ComponentStorage.forComponent(ComponentType.Global));
                    crashSettings = settings;
                }
            }
        }
        return settings;
    }
}

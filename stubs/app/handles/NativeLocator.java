// Stand-in for the service locator inside the native anti-virus library (libapp_services.so),
// which no build of this project has. The locator is the native root object the engine and the
// KSN client are created on: it keeps the folder of the KSN configurations, the environment
// variables, the proxy and a lock on the configurations. Each locator gets a non-zero handle;
// 0 means it could not be created (its KSN configuration folder can't be made).
package app.handles;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeLocator {
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, NativeLocator> locators = new ConcurrentHashMap<Integer, NativeLocator>();

    public final File ksnConfigsDir;
    public final int ksnConfigsType;
    public final Map<String, String> environment = new ConcurrentHashMap<String, String>();
    public volatile String proxyServer;
    public volatile int proxyPort;
    public volatile int settingsUpdates;
    public volatile String proxyLogin;
    public volatile String proxyPassword;
    public volatile boolean credentialsRequested;
    public volatile boolean agreementsEnabled;
    public volatile boolean agreementsPrepared;
    public final Map<String, Boolean> acceptedAgreements = new ConcurrentHashMap<String, Boolean>();

    /** The network state last reported to the native side, by its native index; -1 before any. */
    public static volatile int networkState = -1;
    /** The statistics switches of the native KSN client. */
    public static volatile boolean wavStatistics;
    public static volatile boolean p2pStatistics;
    private int lockHandle;

    private NativeLocator(File ksnConfigsDir, int ksnConfigsType) {
        this.ksnConfigsDir = ksnConfigsDir;
        this.ksnConfigsType = ksnConfigsType;
    }

    /**
     * @return the handle of the new locator, or 0 when its KSN configuration folder can't be made
     */
    public static int init(String ksnConfigsDir, int ksnConfigsType) {
        if (ksnConfigsDir == null) {
            return 0;
        }
        File dir = new File(ksnConfigsDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 0;
        }
        int handle = nextHandle.getAndIncrement();
        locators.put(handle, new NativeLocator(dir, ksnConfigsType));
        return handle;
    }

    /**
     * The live locator of the handle; a released or unknown handle is refused.
     */
    public static NativeLocator get(int handle) {
        NativeLocator locator = locators.get(handle);
        if (locator == null) {
            throw new IllegalStateException("No service locator " + handle);
        }
        return locator;
    }

    public static void release(int handle) {
        locators.remove(handle);
    }

    /**
     * Locks the KSN configurations against updates; a second lock before unlock fails.
     *
     * @return the lock's handle
     */
    public synchronized int lockKsnConfigs() throws IOException {
        if (lockHandle != 0) {
            throw new IOException("KSN configurations are already locked");
        }
        lockHandle = nextHandle.getAndIncrement();
        return lockHandle;
    }

    /**
     * @return 0 when the lock was held by this locator, else -1
     */
    public static int unlockKsnConfigs(int lockPointer) {
        for (NativeLocator locator : locators.values()) {
            synchronized (locator) {
                if (locator.lockHandle == lockPointer && lockPointer != 0) {
                    locator.lockHandle = 0;
                    return 0;
                }
            }
        }
        return -1;
    }
}

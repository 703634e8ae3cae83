package com.norsavia;

import environment.SdkEnvironment;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;

/**
 * SdkBase represents a base class of SDK package.
 * <i>SdkBase</i> is mandatory to use any of SDK modules.
 * The directory which will hold SDK databases is specified during "init" method invocation.
 */
@NotObfuscated
public final class SdkBase {

    /**
     * Set once init is called with a null path. Any later init with a non-null path then throws.
     */
    public static boolean initBlocked = false;

    public static volatile boolean initialized = false;

    /**
     * Returns a current context of application
     */
    public static Context getContext() {
        return SdkEnvironment.getInstance().context;
    }

    /**
     * Returns the directory holding various SDK databases.
     *
     * @return Path to SDK-related files.
     */
    public static File getPathToBases() {
        return (File) SdkEnvironment.getInstance().pathToBases;
    }

    /**
     * Initializes application environment and prepares SDK to work.
     * Only the first call stores the context and the path.
     *
     * <b>WARNING!!!</b> Must be called prior to initialization of <b>AuthTransfer SDK</b>.
     *
     * @param context       Application context instance.
     * @param pathToBases   Path to a directory holding or intended to store SDK-related databases.
     *                      Specify null to block any later initialization with a non-null path.
     */
    public static synchronized void init(Context context, final File pathToBases) {
        // The check runs before the flag is set, so a call with a null path never throws by
        // itself. For example, init(ctx, null) followed by init(ctx, dir) throws on the second
        // call.
        if (initBlocked && pathToBases != null) {
            throw new IllegalStateException("KAV SDK should be inited prior to AT SDK or WH SDK");
        }
        if (pathToBases == null) {
            initBlocked = true;
        }
        // Only the first call stores the context and path. Later calls never replace them, even
        // with different arguments.
        if (!initialized) {
            SdkEnvironment environment = SdkEnvironment.getInstance();
            environment.pathToBases = pathToBases;
            environment.context = context;
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

}

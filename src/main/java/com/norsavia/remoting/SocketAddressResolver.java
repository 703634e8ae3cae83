/*
 * Works out, once at construction, the directory holding the native binaries and the file socket
 * path, and answers every query from those two stored values. The library directory comes from
 * NativeLibrariesManagerFactory, or from the package's nativeLibraryDir when that is empty. It
 * falls back to /system/lib when the watchdog binary is absent from it. The socket lives in the
 * app's files directory under a fixed name.
 */
package com.norsavia.remoting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.watchdog.WatchDog;
import com.norsavia.shared.NativeLibrariesManagerFactory;

import java.io.File;

/**
 * Default implementation of AddressResolver interface. Finds the path to
 * native libraries and the file socket path used by the remoting server.
 */
public class SocketAddressResolver implements AddressResolver {

    public final static int MONITOR_SERVER = 0;
    public final static int SCANNER_SERVER = 1;
    public final static int BASES_SERVER = 2;
    public final static int FILE_EXPLORER_SERVER = 3;

    private static final String SOCKET_NAME = "testport";
    private static final String SYSTEM_LIB_DIR = "/system/lib";
    private static final String WATCHDOG_LAUNCH_INTENT_NAME = "watchdog_started";

    private static final String DUMPWRITER_PIE_NAME = "libdump_writer_pie.so";
    private static final String DUMPWRITER_NAME = "libdump_writer.so";

    /**
     * Slot 0 holds the library directory and slot 1 the socket path, indexed by the constants
     * below.
     */
    private final String[] mServerStartCmd = new String[] { null, null };

    private static final int LIBRARY_PATH_INDEX = 0;
    private static final int SOCKET_PATH_INDEX = 1;

    public SocketAddressResolver(Context applicationContext) {

        final String pathToFileSocket =
                applicationContext.getFilesDir().getAbsolutePath() +
                        File.separator + SOCKET_NAME;
        String libraryDirPath = NativeLibrariesManagerFactory.getInstance().getPathToNativeLibraries();
        if (TextUtils.isEmpty(libraryDirPath)) {
            libraryDirPath = getPathToNativeLibraries(applicationContext);
        }
        final File watchDog = new File(libraryDirPath, WatchDog.BINARY_NAME);
        // A missing watchdog binary in the chosen directory sends every later path lookup to the
        // system library directory.
        if (!watchDog.exists()) {
            libraryDirPath = SYSTEM_LIB_DIR;
        }

        mServerStartCmd[LIBRARY_PATH_INDEX] = libraryDirPath;
        mServerStartCmd[SOCKET_PATH_INDEX] = pathToFileSocket;
    }

    private String getPathToNativeLibraries(final Context context)
    {
        try
        {
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0).nativeLibraryDir;
        } catch(final PackageManager.NameNotFoundException nameNotFoundException) {
            // Looks up the app's own package; a failure is rethrown unchecked and aborts
            // construction.
            throw new RuntimeException(nameNotFoundException);
        }
    }

    @Override
    public String getDumpWriterPath() {
        // Releases before Jelly Bean get the plain dump writer library, and later releases get the
        // _pie variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return mServerStartCmd[LIBRARY_PATH_INDEX] + File.separator + DUMPWRITER_NAME;
        } else {
            return mServerStartCmd[LIBRARY_PATH_INDEX] + File.separator + DUMPWRITER_PIE_NAME;
        }
    }

    @Override
    public String getLaunchIntent() {
        return "com.avsdk.LAUNCH";
    }

    @Override
    public String getServerSocketAddress(int scannerServer) {
        // The server id is not consulted, so every server constant gets the same socket path.
        return mServerStartCmd[SOCKET_PATH_INDEX];
    }

    @Override
    public String getWatchdogDirPath() {
        return mServerStartCmd[LIBRARY_PATH_INDEX];
    }

    @Override
    public String getWatchdogReadyIntent() {
        return WATCHDOG_LAUNCH_INTENT_NAME;
    }
}

/*
 * Makes the app's two native libraries loadable once per instance, either through the system
 * loader or from copies extracted from the installed APK into a "native" folder under the files
 * directory. ensureLoaded drives the process. It deletes the copy when the stored app version
 * differs, and tries System.loadLibrary when no copy exists. After a link error it extracts the
 * files with copyNativeLibs and loads them by absolute path through loadLibraries. Whether the
 * copy folder exists decides which location is used, so a failed copy deletes it. The loaded flag
 * and the synchronized methods make later calls return early.
 */
package app.antivirus2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.norsavia.shared.Architecture;
import com.evvania.kmsshared.settings.GeneralSettingsSection;
import com.evvania.kmsshared.settings.Settings;

import util.codec.CodecUtils;
import app.crash.CrashDetector;
import app.logging.Logger2;
import app.log.LogSink;
import app.io.StreamUtils;
import app.util.SharedHelpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibLoader {
    public static final String[] libNames;
    public static final String cpuAbi;
    public static final String nativeLibSubdir;
    public final String nativeDir;
    public final Context context;
    public final dagger.Lazy reporterProvider;
    public final Settings settings;
    /**
     * Set before loading begins, so a load that throws is not retried by later calls.
     */
    public boolean loaded;

    static {
        String string = Build.CPU_ABI;
        // String.matches needs a whole-string match and the tests run in order. So "armeabi-v7a"
        // fails the first pattern and maps to Armv7, "x86_64" fails "x86|i\\d86" and reaches X64,
        // and "arm64-v8a" maps to Arm64.
        cpuAbi = (string.matches("armv5|armeabi") ? Architecture.ArchAbi.Arm : string.matches("armv7|armeabi-v7.*") ? Architecture.ArchAbi.Armv7 : string.matches("x86|i\\d86") ? Architecture.ArchAbi.X86 : string.matches("mips") ? Architecture.ArchAbi.Mips : string.matches("power") ? Architecture.ArchAbi.Power : string.matches("arm64.*") ? Architecture.ArchAbi.Arm64 : string.matches("x86_64") ? Architecture.ArchAbi.X64 : null)
                .getStringValue();
        // Extracted entries keep their names, so the files land under nativeDir/lib/<abi>, the
        // folder getNativeLibPath returns.
        nativeLibSubdir = "lib" + File.separatorChar + cpuAbi;
        libNames = new String[]{"app_services", "kes"};
    }

    public NativeLibLoader(Context context, Settings settings, dagger.Lazy provider) {
        this.context = context;
        this.settings = settings;
        reporterProvider = provider;
        nativeDir = context.getFilesDir().getAbsolutePath() + File.separatorChar + "native";
    }

    /**
     * Writes the entry to path joined with its full name, creating missing parent folders first;
     * both streams are closed even when the copy fails.
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String path) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File outputPath = new File(path, zipEntry.getName());
            File parent = outputPath.getParentFile();
            if (parent == null || (!parent.exists() && !parent.mkdirs())) {
                throw new IOException(SharedHelpers.concatStrings3("Failed to create directory tree for \"", path, "\" folder"));
            }
            bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputPath));
            StreamUtils.copy(bufferedInputStream, bufferedOutputStream);
        } finally {
            StreamUtils.closeQuietly(bufferedInputStream);
            StreamUtils.closeQuietly(bufferedOutputStream);
        }
    }

    public final void copyNativeLibs() {
        ZipFile zipFile = null;
        try {
            String sourcePath = this.context.getApplicationInfo().publicSourceDir;
            zipFile = new ZipFile(sourcePath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                String name = zipEntry.getName();
                if (name.startsWith(nativeLibSubdir)) {
                    extractEntry(zipFile, zipEntry, nativeDir);
                }
            }
        } catch (IOException e) {
            String tag = Logger2.tag("g");
            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).log(tag, "Failed to copy native libs to custom folder", e);
            }
            // ensureLoaded and getNativeLibPath treat an existing nativeDir as a complete copy, so
            // a partial one is removed and loading falls back to nativeLibraryDir.
            CodecUtils.deleteRecursively(new File(this.nativeDir));
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final synchronized void ensureLoaded() {
        if (this.loaded) {
            return;
        }
        // A main-thread call is logged and reported through the lazily obtained CrashDetector, but
        // loading still goes ahead.
        Looper currentLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (currentLooper == mainLooper) {
            RuntimeException e = new RuntimeException("ensureLoaded can't be called on main thread");
            UiUtils.logException(e, null);
            CrashDetector crashDetector = (CrashDetector)this.reporterProvider.get();
            crashDetector.report(e);
        }
        // Must come before loading: loadLibraries calls getNativeLibPath, which calls ensureLoaded
        // while loaded is false, and the reentrant lock would let that recurse without end.
        this.loaded = true;
        GeneralSettingsSection generalSettings = this.settings.getGeneralSettings();
        String storedAppVersion = generalSettings.getStoredAppVersion();
        String versionName = "10.54.1.38";
        // When the stored version differs from this build's version string, the new one is saved
        // and any earlier copy deleted, so files extracted under another version are not loaded.
        if (!versionName.equals(storedAppVersion)) {
            generalSettings.edit().setStoredAppVersion("10.54.1.38").commitWithoutEvent();
            File dir = new File(this.nativeDir);
            if (dir.exists()) {
                String folderPath = this.nativeDir;
                File folder = new File(folderPath);
                CodecUtils.deleteRecursively(folder);
            }
        }
        File dir = new File(this.nativeDir);
        boolean exists = dir.exists();
        if (!exists) {
            try {
                for (String libName : libNames) {
                    System.loadLibrary(libName);
                }
                return;
            } catch (UnsatisfiedLinkError e2) {
                String tag = Logger2.tag("g");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).log(tag, "Failed to load native library", e2);
                }
                copyNativeLibs();
            }
        }
        // Reached when a copy already exists or after copyNativeLibs; if that copy failed,
        // getNativeLibPath falls back to nativeLibraryDir.
        loadLibraries();
    }

    /**
     * Returns the folder the native libraries are loaded from: the folder they were copied to if
     * it exists, else the application's native library folder. Loads the libraries first if they
     * are not loaded yet.
     */
    public final synchronized String getNativeLibPath() {
        if (!this.loaded) {
            RuntimeException e = new IllegalStateException("Native libs must be loaded at first");
            UiUtils.logException(e, null);
            ensureLoaded();
        }
        File file = new File(this.nativeDir);
        // An existing copy wins, giving nativeDir/lib/<abi>, where copyNativeLibs put the files.
        if (file.exists()) {
            char suffix = File.separatorChar;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.nativeDir);
            stringBuilder.append(suffix);
            stringBuilder.append("lib");
            char separator = File.separatorChar;
            stringBuilder.append(separator);
            stringBuilder.append(cpuAbi);
            return stringBuilder.toString();
        }
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        return applicationInfo.nativeLibraryDir;
    }

    public final void loadLibraries() {
        String nativeLibPath = this.getNativeLibPath();
        for (String libName : libNames) {
            // Each name becomes lib<name>.so, e.g. "kes" gives libkes.so under nativeLibPath.
            // System.load throws UnsatisfiedLinkError, uncaught here, if the file is missing or
            // cannot be linked.
            File libFile = new File(nativeLibPath, SharedHelpers.concatStrings3("lib", libName, ".so"));
            System.load(libFile.getAbsolutePath());
        }
    }
}

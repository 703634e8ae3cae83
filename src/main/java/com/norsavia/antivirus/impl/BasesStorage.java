package com.norsavia.antivirus.impl;

import app.command.CommandContext;

import app.updater2.ByteBufferHandler;
import app.util5.CommonUtils;
import app.delegate.DelegateHolder;
import app.core2.StorePath;
import B3.AvEngine;
import app.io.StreamUtils;
import app.monitor.MonitorHandle;
import app.antivirus3.PatternHolder;
import app.remote.HostHolder;
import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RpcSession;
import app.util.SharedHelpers;

import com.dorrarex.components.cloudinfo.CloudInfoService;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.AvComponents;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Process-wide holder of the loaded bases. Each request to dbHandle starts with an opcode int: 0
 * loads, 2 reads info, 5 reads the lists.
 */
public final class BasesStorage {
    /**
     * Types of bases items
     */
    public enum ItemType {
        File, Folder
    }

    public static BasesStorage instance;

    public volatile File basesDir;

    /**
     * These are set by loadBases. readBaseLists and loadBasesNative use dbHandle without a null
     * check, so loadBases has to run first.
     */
    public MonitorHandle basesKey;
    public RemoteHost session;
    public RemoteStub dbHandle;
    public RpcSession loader;

    /**
     * Null until updateBasesInfo gets a usable reply.
     */
    public androidx.appcompat.widget.a_2 basesInfo;

    public static synchronized BasesStorage getInstance() {
        if (instance == null) {
            instance = new BasesStorage();
        }
        return instance;
    }

    private native long calcBasesSizeNative(String basesDir);

    /**
     * Reads the lists of bases items and components.
     *
     * @param basesItems list to fill with bases items
     * @param components list to fill with component patterns
     *
     * @return true if success
     */
    public boolean readBaseLists(ArrayList<StorageItem> basesItems, ArrayList<PatternHolder> components) {
        // Reply layout: item count, then per item a type ordinal, a name, a child count and the
        // children; then a pattern count and one regex string per pattern.
        final PendingRequest request = dbHandle.createCall();
        request.writeInt(5);
        final ByteBufferHandler reader = request.awaitReply(null);
        // On a missing or unusable reply both lists are left untouched.
        if (reader == null || !reader.hasNonZeroInt()) {
            return false;
        }

        // Parse struct
        basesItems.clear();
        int basesItemsCnt = reader.readInt();
        // A negative count leaves the list empty, because the loop does not run.
        basesItems.ensureCapacity(basesItemsCnt);
        for (int i = 0; i < basesItemsCnt; ++i) {
            final StorageItem item = new StorageItem();
            // The value is an index into ItemType.values(): 0 is File, 1 is Folder. Any other
            // value throws ArrayIndexOutOfBoundsException.
            item.type = ItemType.values()[reader.readInt()];
            item.name = reader.readPaddedString();
            int itemChildrenCnt = reader.readInt();
            // children is only allocated for a positive count. Otherwise it keeps StorageItem's
            // own initial value.
            if (itemChildrenCnt > 0) {
                item.children = new ArrayList<>(itemChildrenCnt);
            }
            for (int j = 0; j < itemChildrenCnt; ++j) {
                item.children.add(reader.readPaddedString());
            }
            basesItems.add(item);
        }

        components.clear();
        int componentsCnt = reader.readInt();
        components.ensureCapacity(componentsCnt);
        for (int i = 0; i < componentsCnt; ++i) {
            final PatternHolder component = new PatternHolder();
            // An invalid regex throws PatternSyntaxException after basesItems is already filled
            // and components is partly filled.
            component.pattern = Pattern.compile(reader.readPaddedString());
            components.add(component);
        }

        return true;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            CommonUtils.releaseIfNotNull(dbHandle);
            CommonUtils.releaseIfNotNull(loader);
            StreamUtils.closeQuietly(this.basesKey);
        } finally {
            super.finalize();
        }
    }

    /**
     * Order matters, since each handle is opened from the previous one. flag is passed on as the
     * signature version, and encrypted is always false.
     */
    public String loadBases(AvEngine engine, String basesPath, StorePath storeDir, int flag, boolean flag2) {
        session = HostHolder.getInstance();
        try {
            basesKey = AvEngine.openMonitor(storeDir.path, session);
        } catch (IOException e) {
            throw new RuntimeException("Failed to open bases storage", e);
        }
        loader = session.openSession(basesKey);
        dbHandle = loader.createRemote("com.norsavia.antivirus.impl.BasesStorage");
        return loadBasesFrom(new File(basesPath), flag, false, flag2);
    }

    /**
     * Requests loading of bases from the given folder.
     *
     * @return null if bases were loaded, else error code with details
     */
    @SuppressWarnings("unchecked")
    public CommandContext loadBasesNative(String basesDirPath, int flags, boolean encrypted, boolean demo) {
        // The main component's manifest and stt file names are sent along with opcode 0.
        final AvComponents mainComponent = AvComponents.getMainAvComponentFromComponentsString(
                DelegateHolder.getInstance().getUpdaterComponentsAll());
        final PendingRequest request = dbHandle.createCall();
        request.writeInt(0);
        request.writeString(basesDirPath);
        request.writeString(mainComponent.getManifestName());
        request.writeString(mainComponent.getSttFileName());
        request.writeInt(flags);
        request.writeBoolean(encrypted);
        request.writeBoolean(demo);
        final ByteBufferHandler response = request.awaitReply(null);
        // A missing or unusable reply is reported as error -2 with a single message.
        if (response == null || !response.hasNonZeroInt()) {
            final CommandContext args = new CommandContext(0, null, 12);
            args.code = -2;
            final Vector<String> failure = new Vector<>();
            args.data = failure;
            failure.add("Failed to get results from native");
            return args;
        }

        int result = response.readInt();
        if (result != 0) {
            final CommandContext args = new CommandContext(0, null, 12);
            args.code = result;
            // -19 gets fixed text. Other nonzero codes read a vector of detail strings from the
            // reply.
            if (result == -19) {
                final Vector<String> unknown = new Vector<>();
                args.data = unknown;
                unknown.add("Unknown error");
            } else {
                try {
                    args.data = response.readVector(true);
                } catch (Exception e) {
                    // Collect debug info about the native library
                    ArrayList<String> payload = new ArrayList<>();
                    File localBasesFile = new File(SharedHelpers.appendTwoStrings(
                            new StringBuilder(),
                            NorsaViaImpl.getInstance().context.getApplicationInfo().dataDir,
                            "/lib/" + "libapp_services.so"));
                    String header = "Native: N/A";
                    if (localBasesFile.exists()) {
                        long localFileCrc32 = 0;
                        FileInputStream localFileInputStream = null;
                        try {
                            localFileInputStream = new FileInputStream(localBasesFile);
                            CRC32 c = new CRC32();
                            byte[] buf = new byte[2048];
                            for (int len; (len = localFileInputStream.read(buf)) != -1; ) {
                                c.update(buf, 0, len);
                            }
                            localFileCrc32 = c.getValue();
                        } catch (IOException e2) {
                            // cannot calculate crc32
                        } finally {
                            StreamUtils.closeQuietly(localFileInputStream);
                        }
                        header = "FS: " + localBasesFile.length() +
                                ", HASH: " + Long.toHexString(localFileCrc32).toUpperCase(Locale.getDefault());
                    }
                    payload.add(header);
                    payload.add("Err: " + e.getMessage());
                    ((Vector<String>) args.data).addAll(payload);
                }
            }
            return args;
        }

        // null means the bases were loaded.
        return null;
    }

    /**
     * Load bases from the given folder
     *
     * @param basesDir path to bases dir
     *
     * @return error message in string, or null if bases loaded or the path is not a folder
     */
    @SuppressWarnings("unchecked")
    public String loadBasesFrom(File basesDir, int signatureVersion, boolean encrypted, boolean demo) {
        // Returns null on success, and also when the path exists but is not a directory; in that
        // case basesDir is left unchanged. A missing folder is created and still reported as an
        // error, since it holds no bases yet.
        String errorMessage = null;

        synchronized (this) {
            if (basesDir.exists()) {
                if (basesDir.isDirectory()) {
                    this.basesDir = basesDir;

                    CommandContext args = loadBasesNative(basesDir.getAbsolutePath(),
                            signatureVersion, encrypted, demo);

                    if (args != null && args.code != 0) {
                        // Message format: "Cannot load bases: <code>" followed by one line per
                        // payload string.
                        errorMessage = "Cannot load bases: " + args.code;

                        StringBuilder messageBuilder = new StringBuilder(errorMessage);
                        for (String payload : (Vector<String>) args.data) {
                            messageBuilder.append('\n').append(payload);
                        }
                        errorMessage = messageBuilder.toString();
                    } else {
                        updateBasesInfo();
                    }
                }
            } else {
                if (!basesDir.mkdirs()) {
                    errorMessage = "Cannot create dirs: " + basesDir;
                } else {
                    errorMessage = "Cannot load bases: " + basesDir;
                    this.basesDir = basesDir;
                }
            }
        }
        return errorMessage;
    }

    /**
     * Folder the bases are loaded from.
     */
    public String getStoragePath() {
        return basesDir.getAbsolutePath();
    }

    /**
     * Reloads the bases after an update put new ones into the folder.
     *
     * @return 0 when the new bases were loaded, otherwise the engine's error code (or -1)
     */
    public int basesDownloaded(String path) {
        if (dbHandle == null) {
            return -1;
        }
        File dir = new File(path);
        synchronized (this) {
            this.basesDir = dir;
            CommandContext result = loadBasesNative(dir.getAbsolutePath(), 0, false, false);
            if (result != null && result.code != 0) {
                return result.code;
            }
            updateBasesInfo();
        }
        return 0;
    }

    /**
     * Update object with bases info
     */
    public void updateBasesInfo() {
        // Does nothing before loadBases has run.
        if (dbHandle == null)
            return;

        final PendingRequest pendingRequest = dbHandle.createCall();
        pendingRequest.writeInt(2);

        final ByteBufferHandler reader = pendingRequest.awaitReply(null);
        if (reader != null && reader.hasNonZeroInt()) {
            final int signatureVersion = reader.readInt();
            // The timestamp arrives in seconds, so 1000 becomes 1000000 ms.
            final Date timestamp = new Date(TimeUnit.SECONDS.toMillis(reader.readLong()));
            final boolean demo = reader.hasNonZeroInt();
            final long cesVersion = CloudInfoService.getCesVersion(ServiceLocator.getInstance().getNativePointer());
            basesInfo = new androidx.appcompat.widget.a_2(timestamp, signatureVersion,
                    calcBasesSizeNative(basesDir.getAbsolutePath()), cesVersion, demo);
        }
    }
}

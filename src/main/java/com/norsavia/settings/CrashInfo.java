/*
 * Keeps crash counters for scanning: a regular count, a count per package, the package being
 * scanned and a flag for re-unpacked bases. They are persisted as bytes in
 * Settings2.crashInfoBytes. load deserializes those bytes through Packets and falls back to a new
 * empty instance. save stores new bytes and marks the settings dirty only when they differ, then
 * flushes. readExternal must read fields in the order writeExternal writes them, after a one-byte
 * format version.
 */
package com.norsavia.settings;

import app.text.AlarmEventUtils;
import v4.Packets;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts of scanning crashes, overall and per package.
 */
public final class CrashInfo implements Externalizable {
    public static class AppData implements Externalizable {
        int mCrashCount;

        @Override
        public void readExternal(final ObjectInput in) throws IOException {
            // Read and write move a single byte, so the count keeps only its low eight bits; 300
            // is saved and read back as 44.
            mCrashCount = in.read();
        }

        @Override
        public void writeExternal(final ObjectOutput out) throws IOException {
            out.write(mCrashCount);
        }
    }

    private static final byte CRASH_INFO_FORMAT = 1;

    private boolean mBasesReUnpacked;
    private int mRegularCrashCount;
    private HashMap<String, AppData> mAppsData = new HashMap<>();
    private String mCurrentScanningPackage;

    public static CrashInfo load(final SettingsHolder privateSettings) {
        CrashInfo result = null;
        // The holder must be a Settings2; the cast sits outside the try, so another type throws
        // here.
        byte[] crashInfoBytes = ((Settings2) privateSettings).crashInfoBytes;
        if (crashInfoBytes != null) {
            try {
                // Any failure here, including a wrong format version thrown by readExternal,
                // yields a fresh empty instance.
                result = (CrashInfo) Packets.deserialize(crashInfoBytes);
            } catch (Exception e) {
                result = null;
            }
        }

        if (result == null) {
            result = new CrashInfo();
        }

        return result;
    }

    public static void save(final SettingsHolder settings, final CrashInfo crashInfo) {
        try {
            byte[] newBytes = Packets.serialize(crashInfo);
            byte[] oldBytes = ((Settings2) settings).crashInfoBytes;
            // Arrays.equals treats a null old value as different from new bytes, so the first save
            // marks the settings dirty. flush runs either way, which retries an earlier failed
            // save.
            if (!Arrays.equals(oldBytes, newBytes)) {
                ((Settings2)settings).crashInfoBytes = newBytes;
                ((Settings2)settings).dirty = true;
            }
            ((Settings2)settings).flush();
        } catch (IOException e) {
        }
    }

    public boolean basesReUnpacked() {
        return mBasesReUnpacked;
    }

    /**
     * Set all params to default
     */
    public void clear() {
        mAppsData.clear();
        mCurrentScanningPackage = null;
        mRegularCrashCount = 0;
        mBasesReUnpacked = false;
    }

    public String getCurrentScanningPackage() {
        return mCurrentScanningPackage;
    }

    public int getMaxAppCrashCount() {
        // Returns 0 when no package has crashed.
        int result = 0;
        for (Map.Entry<String, AppData> entry : mAppsData.entrySet()) {
            if (entry.getValue().mCrashCount > result) {
                result = entry.getValue().mCrashCount;
            }
        }
        return result;
    }

    public int getMaxCrashCount() {
        // Example: a regular count of 2 and packages a=3 and b=1 give max(2, 3) = 3.
        return Math.max(mRegularCrashCount, getMaxAppCrashCount());
    }

    public int getRegularCrashCount() {
        return mRegularCrashCount;
    }

    public void incrementCrashCountFor(final String packageName) {
        AppData appData = mAppsData.get(packageName);
        if (appData == null) {
            appData = new AppData();
            mAppsData.put(packageName, appData);
        }
        // A package seen for the first time ends at 1.
        appData.mCrashCount++;
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version != CRASH_INFO_FORMAT) {
            throw new IOException(AlarmEventUtils.appendInt(version, "Failed to deserialize CrashInfo: wrong version: "));
        }

        mBasesReUnpacked = in.readBoolean();
        // Same single byte as AppData, so the regular count is also limited to 0..255.
        mRegularCrashCount = in.read();
        mCurrentScanningPackage = (String) in.readObject();
        mAppsData = (HashMap<String, AppData>) in.readObject();
    }

    public void resetCountForPackage(final String packageName) {
        // Removing the entry, rather than zeroing it, means the next increment starts over at 1.
        mAppsData.remove(packageName);
    }

    public void setBasesReUnpacked(final boolean baseReUnpacked) {
        mBasesReUnpacked = baseReUnpacked;
    }

    public void setCurrentScanningPackage(String packageName) {
        mCurrentScanningPackage = packageName;
    }

    public void setRegularCrashCount(final int regularCrashCount) {
        mRegularCrashCount = regularCrashCount;
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeByte(CRASH_INFO_FORMAT);

        out.writeBoolean(mBasesReUnpacked);
        out.write(mRegularCrashCount);
        out.writeObject(mCurrentScanningPackage);
        out.writeObject(mAppsData);
    }
}

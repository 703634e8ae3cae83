/*
 * Keeps one process-wide set of license and SDK settings in memory and persists them through a
 * ServiceStateStorage that init supplies. init must run once before getSettings; the constructor
 * immediately asks the storage to read the inner ServiceState, whose load fills the outer fields
 * from a binary stream. The getters and setters only touch those volatile fields, and nothing
 * reaches storage until save is called. The stream starts with a header handled by
 * SettingsBackwardCompatibility, and that header's SDK version decides which later groups of
 * fields load expects to find.
 */
package com.norsavia.settings;

import android.util.Log;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class SettingsStorage implements Settings {

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to threads
     * that skip the lock.
     */
    private static volatile SettingsStorage sInstance;

    private final ServiceStateStorage mServiceStateStorage;
    private final LicenseSettingsServiceState mServiceState = new LicenseSettingsServiceState();

    private final SettingsBackwardCompatibility mBackComp;

    /**
     * Set to true only inside load, after the header step, so the constructor logs a read failure
     * only when header versions are available to report.
     */
    private boolean mBackCompReaded;

    private SettingsStorage(ServiceStateStorage storage) {
        mServiceStateStorage = storage;

        mBackComp = new SettingsBackwardCompatibility();
        mBackCompReaded = false;
        try {
            // An IOException here is swallowed, so the instance is still built: fields keep their
            // declared defaults or whatever was assigned before the failure.
            mServiceStateStorage.read(mServiceState);
        } catch (IOException ex) {
            if (mBackCompReaded) {
                Log.e("NORSAVIA", "Failed to read service state for file created with " +
                        "SDK " + mBackComp.getInputStreamSdkVersion() + " " +
                        "and BCver = " + mBackComp.getInputStreamBackCompVersion());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Throws IllegalStateException instead of building an instance lazily, because only init has
     * the storage object.
     */
    public static SettingsStorage getSettings() {
        if (sInstance == null) {
            throw new IllegalStateException(
                    "init should be called before getSettings()");
        }
        return sInstance;
    }

    /**
     * Only the first call creates the instance; later calls, even with another storage, are
     * ignored without an error.
     */
    public static void init(ServiceStateStorage storage) {
        if (sInstance == null) {
            synchronized (SettingsStorage.class) {
                if (sInstance == null) {
                    sInstance = new SettingsStorage(storage);
                }
            }
        }
    }

    public static boolean isInited() {
        return sInstance != null;
    }

    @Override
    public byte[] getAddedPackages() {
        // Returns the held array itself, not a copy, so a caller that changes it also changes what
        // save later writes.
        return mAddedPackagesInfo;
    }

    @Override
    public long getCreateDate() {
        return mCreateDate;
    }

    @Override
    public long getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }

    @Override
    public long getElapsedRealtime() {
        return mElapsedRealtime;
    }

    @Override
    public int getEmulatorVersion() {
        return mEmulatorVersion;
    }

    @Override
    public long getFirmwareStatisticLastSendingTime() {
        return mFirmwareStatisticLastSendingTime;
    }

    @Override
    public String getHashOfClientUserId() {
        return mHashOfClientUserId;
    }

    @Override
    public String getHashOfHardwareId() {
        return mHashOfHardwareId;
    }

    @Override
    public long getHealthcareAutostartStatisticLastSendingTime() {
        return mHealthcareAutostartStatisticLastSendingTime;
    }

    @Override
    public String getLastSuccessfulUrl() {
        return mLastSuccessfulUrl;
    }

    @Override
    public String getLastUsedActivationCode() {
        return mActivationCode;
    }

    @Override
    public long getLatestSyncDate() {
        return mLatestSyncDate;
    }

    @Override
    public long getLatestUpdateDate() {
        return mLastUpdateDate;
    }

    @Override
    public boolean getMonitorAutostart() {
        return mMonitorAutostart;
    }

    @Override
    public long getRefreshDate() {
        return mRefreshDate;
    }

    @Override
    public int getRootDetectorVersion() {
        return mRootDetectorVersion;
    }

    @Override
    public long getSdkFirstStartTime() {
        return mSdkFirstStartTime;
    }

    @Override
    public String getUnpackedCustomizationConfigVersion() {
        return mUnpackedCustomizationConfigVersion;
    }

    @Override
    public long getWlipsStatisticLastSendingTime() {
        return mWlipsStatisticLastSendingTime;
    }

    @Override
    public boolean isClientUserIdSent() {
        return mClientUserIdSent;
    }

    @Override
    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    @Override
    public boolean isSdkAutoRestartEnabled() {
        return mSdkAutoRestartEnabled;
    }

    @Override
    public synchronized void save() {
        try {
            mServiceStateStorage.write(mServiceState);
        } catch (IOException ex) {
            Log.e("NORSAVIA", "Failed to save settings");
            ex.printStackTrace();
        }
    }

    @Override
    public void setAddedPackages(byte[] addedPackages) {
        // Stores the caller's array reference; null and empty arrays are both written with length
        // 0 and both come back as null from load.
        mAddedPackagesInfo = addedPackages;
    }

    @Override
    public void setClientUserIdSent(boolean clientUserIdSent) {
        mClientUserIdSent = clientUserIdSent;
    }

    @Override
    public void setCreateDate(long createDate) {
        this.mCreateDate = createDate;
    }

    @Override
    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.mCurrentTimeMillis = currentTimeMillis;
    }

    @Override
    public void setElapsedRealtime(long elapsedRealtime) {
        this.mElapsedRealtime = elapsedRealtime;
    }

    @Override
    public void setEmulatorVersion(int emulatorVersion) {
        this.mEmulatorVersion = emulatorVersion;
    }

    @Override
    public void setFirmwareStatisticLastSendingTime(long firmwareStatisticTime) {
        this.mFirmwareStatisticLastSendingTime = firmwareStatisticTime;
    }

    @Override
    public void setHashOfClientUserId(String hashOfClientUserId) {
        this.mHashOfClientUserId = hashOfClientUserId;
    }

    @Override
    public void setHashOfHardwareId(String hashOfHardwareId) {
        this.mHashOfHardwareId = hashOfHardwareId;
    }

    @Override
    public void setHealthcareAutostartStatisticLastSendingTime(long autostartTimeMillis) {
        this.mHealthcareAutostartStatisticLastSendingTime = autostartTimeMillis;
    }

    @Override
    public void setLastSuccessfulUrl(String url) {
        this.mLastSuccessfulUrl = url;
    }

    @Override
    public void setLastUsedActivationCode(String activationCode) {
        mActivationCode = activationCode;
    }

    @Override
    public void setLatestSyncDate(long latestSyncDate) {
        mLatestSyncDate = latestSyncDate;
    }

    @Override
    public void setLatestUpdateDate(long latestUpdateDate) {
        mLastUpdateDate = latestUpdateDate;
    }

    @Override
    public void setMonitorAutostart(boolean monitorAutostart) {
        this.mMonitorAutostart = monitorAutostart;
    }

    @Override
    public void setRefreshDate(long refreshDate) {
        mRefreshDate = refreshDate;
    }

    @Override
    public void setRefreshEnabled(boolean isRefreshEnabled) {
        this.mRefreshEnabled = isRefreshEnabled;
    }

    @Override
    public void setRootDetectorVersion(int rootDetectorVersion) {
        this.mRootDetectorVersion = rootDetectorVersion;
    }

    @Override
    public void setSdkAutoRestartEnabled(boolean sdkAutoRestartEnabled) {
        this.mSdkAutoRestartEnabled = sdkAutoRestartEnabled;
    }

    @Override
    public void setSdkFirstStartTime(long sdkFirstStartTime) {
        this.mSdkFirstStartTime = sdkFirstStartTime;
    }

    @Override
    public void setUnpackedCustomizationConfigVersion(String version) {
        this.mUnpackedCustomizationConfigVersion = version;
    }

    @Override
    public void setWlipsStatisticLastSendingTime(long wlipsStatisticLastSendingTime) {
        this.mWlipsStatisticLastSendingTime = wlipsStatisticLastSendingTime;
    }

    private volatile boolean mRefreshEnabled;
    private volatile long mRefreshDate;
    private volatile long mCreateDate;
    /**
     * Starts at -1 and stays -1 when no stored state could be read.
     */
    private volatile long mLastUpdateDate = -1;

    private volatile String mActivationCode;
    private volatile long mLatestSyncDate = -1;

    /**
     * Starts as an empty string rather than null; files older than SDK 4.5 leave this default in
     * place.
     */
    private volatile String mUnpackedCustomizationConfigVersion = "";
    private volatile String mLastSuccessfulUrl;
    private volatile long mFirmwareStatisticLastSendingTime;
    private volatile long mWlipsStatisticLastSendingTime;
    private volatile boolean mClientUserIdSent;
    private volatile byte[] mAddedPackagesInfo;

    private volatile String mHashOfHardwareId;
    private volatile String mHashOfClientUserId;
    private volatile boolean mMonitorAutostart;
    private volatile long mElapsedRealtime;
    private volatile long mCurrentTimeMillis;
    private volatile long mSdkFirstStartTime;
    private volatile int mRootDetectorVersion;
    private volatile int mEmulatorVersion;
    private volatile long mHealthcareAutostartStatisticLastSendingTime;
    /**
     * Defaults to true, so settings files older than SDK 4.7, which lack this flag, load with auto
     * restart enabled.
     */
    private volatile boolean mSdkAutoRestartEnabled = true;

    /**
     * Number of bytes the header read may consume while bis.reset() can still rewind;
     * BufferedInputStream may refuse the reset if more than this is read past the mark.
     */
    private static final int MARK_READLIMIT = 200;

    /**
     * Non-static inner class that reads and writes the outer instance's fields directly, so load
     * and save form the serialized layout of SettingsStorage.
     */
    private final class LicenseSettingsServiceState implements ServiceState {
        private static final String DATA_CORRUPTED = "Data corrupted";
        private static final byte BYTE_ARRAY_MARK = '*';

        @Override
        public void load(InputStream in) throws IOException {
            // The stream is wrapped in a BufferedInputStream because the mark and reset below need
            // mark support.
            BufferedInputStream bis = new BufferedInputStream(in);

            bis.mark(MARK_READLIMIT);
            mBackComp.load(bis);
            // A back-compat version of 0 means the stream is rewound, so the settings fields are
            // read starting from the marked position at the start of the stream.
            if (mBackComp.getInputStreamBackCompVersion() == 0) {
                bis.reset();
            }
            mBackCompReaded = true;

            DataInputStream is = new DataInputStream(bis);

            // The read order must match the write order in save exactly; these first eight fields
            // are read for every version.
            mRefreshEnabled = is.readBoolean();
            mRefreshDate = is.readLong();
            mCreateDate = is.readLong();
            mLastUpdateDate = is.readLong();
            mLatestSyncDate = is.readLong();
            mActivationCode = is.readUTF();
            mLastSuccessfulUrl = is.readUTF();
            mFirmwareStatisticLastSendingTime = is.readLong();


            SettingsBackwardCompatibility.SdkVersion version = mBackComp.getInputStreamSdkVersion();

            // Each block is read only when the header's SDK version is at least the one shown. For
            // example, with version 4.5 the 4.4 and 4.5 blocks are read, the 4.6 and 4.7 blocks
            // are skipped, and their fields keep their current values; any major version above 4,
            // such as 5.0, reads all blocks.
            if (version.getMajorVersion() > 4 || (version.getMajorVersion() == 4 && version.getSubVersion() >= 4)) {
                mWlipsStatisticLastSendingTime = is.readLong();
                mClientUserIdSent = is.readBoolean();
                mAddedPackagesInfo = loadByteArray(is);
            }

            if (version.getMajorVersion() > 4 || (version.getMajorVersion() == 4 && version.getSubVersion() >= 5)) {
                // Strings saved as null come back as empty strings, because save writes "" in
                // their place.
                mHashOfHardwareId = is.readUTF();
                mHashOfClientUserId = is.readUTF();
                mMonitorAutostart = is.readBoolean();
                mElapsedRealtime = is.readLong();
                mCurrentTimeMillis = is.readLong();
                mSdkFirstStartTime = is.readLong();
                mUnpackedCustomizationConfigVersion = is.readUTF();
            }
            if (version.getMajorVersion() > 4 || (version.getMajorVersion() == 4 && version.getSubVersion() >= 6)) {
                mRootDetectorVersion = is.readInt();
                mEmulatorVersion = is.readInt();
                mHealthcareAutostartStatisticLastSendingTime = is.readLong();
            }
            if (version.getMajorVersion() > 4 || (version.getMajorVersion() == 4 && version.getSubVersion() >= 7)) {
                mSdkAutoRestartEnabled = is.readBoolean();
            }
        }

        @Override
        public void save(OutputStream out) throws IOException {
            // Always writes the header first and then every field in the newest layout, with no
            // version checks, so load must be changed in the same order whenever a field is added
            // here.
            mBackComp.save(out);

            DataOutputStream os = new DataOutputStream(out);

            os.writeBoolean(mRefreshEnabled);
            os.writeLong(mRefreshDate);
            os.writeLong(mCreateDate);
            os.writeLong(mLastUpdateDate);
            os.writeLong(mLatestSyncDate);
            // writeUTF cannot take null, so null strings are written as "". Any string whose
            // modified UTF-8 form is longer than 65535 bytes makes writeUTF throw
            // UTFDataFormatException.
            os.writeUTF(mActivationCode == null ? "" : mActivationCode);
            os.writeUTF(mLastSuccessfulUrl == null ? "" : mLastSuccessfulUrl);
            os.writeLong(mFirmwareStatisticLastSendingTime);
            os.writeLong(mWlipsStatisticLastSendingTime);
            os.writeBoolean(mClientUserIdSent);
            saveByteArray(os, mAddedPackagesInfo);
            os.writeUTF(mHashOfHardwareId == null ? "" : mHashOfHardwareId);
            os.writeUTF(mHashOfClientUserId == null ? "" : mHashOfClientUserId);
            os.writeBoolean(mMonitorAutostart);
            os.writeLong(mElapsedRealtime);
            os.writeLong(mCurrentTimeMillis);
            os.writeLong(mSdkFirstStartTime);
            os.writeUTF(mUnpackedCustomizationConfigVersion == null ? "" : mUnpackedCustomizationConfigVersion);
            os.writeInt(mRootDetectorVersion);
            os.writeInt(mEmulatorVersion);
            os.writeLong(mHealthcareAutostartStatisticLastSendingTime);
            os.writeBoolean(mSdkAutoRestartEnabled);
        }

        /**
         * Layout is the '*' marker byte, an int length, and, only when the length is positive, an
         * int Arrays.hashCode followed by the raw bytes. For example {1, 2} is written as '*', 2,
         * 994, 1, 2, since the hash is 31 * (31 * 1 + 1) + 2 = 994.
         */
        private void saveByteArray(DataOutputStream os, byte[] array) throws IOException {
            os.writeByte(BYTE_ARRAY_MARK);
            int length = array == null ? 0 : array.length;
            os.writeInt(length);

            if (length > 0) {
                os.writeInt(Arrays.hashCode(array));
                os.write(array, 0, length);
            }
        }

        private byte[] loadByteArray(DataInputStream is) throws IOException {
            // A missing '*' marker shows the stream is out of step with the layout save writes,
            // for example after an earlier field was read with the wrong version gate.
            if (is.readByte() != BYTE_ARRAY_MARK) {
                throw new IOException(DATA_CORRUPTED);
            }
            byte[] array = null;
            int bytes = is.readInt();
            // A length of zero or below reads no more bytes and returns null.
            if (bytes > 0) {
                int hashCode = is.readInt();
                // Throwable is caught so that an EOFException or an OutOfMemoryError from a huge
                // corrupt length both turn into an IOException with "Bad format" as the message.
                try {
                    array = new byte[bytes];
                    is.readFully(array, 0, bytes);
                } catch (Throwable ex) {
                    throw new IOException("Bad format", ex);
                }
                // The stored hash is compared with one recomputed from the bytes read, so changed
                // bytes with the right length are rejected.
                if (Arrays.hashCode(array) != hashCode) {
                    throw new IOException(DATA_CORRUPTED);
                }
            }
            return array;
        }
    }

}

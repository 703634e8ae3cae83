/*
 * Holds one package's APK and dex MD5 digests, plus optional flags, permission bits and package
 * name, and stores such records in settings. Two byte layouts exist: the 32-byte form read by the
 * byte-array constructor, and the variable-length records that addPackage appends to Settings2 and
 * getAddedPackages parses back. Records from the first two constructors keep flags and permissions
 * at zero and the name empty.
 */
package com.norsavia.popularity;

import com.norsavia.settings.Settings2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WlipsAppInfo {

    public static final int WLIPS_DATA_SIZE = 32;
    public static final int MD5_SIZE = WLIPS_DATA_SIZE / 2;

    /**
     * Splits a 32-byte block: bytes 0..15 become the APK digest and 16..31 the dex digest, each
     * copied into a new array.
     */
    public WlipsAppInfo(byte[] data) {
        if (data.length != WLIPS_DATA_SIZE) {
            throw new RuntimeException("Invalid array size");
        }
        mApkMd5 = Arrays.copyOfRange(data, 0, MD5_SIZE);
        mDexMd5 = Arrays.copyOfRange(data, MD5_SIZE, WLIPS_DATA_SIZE);
    }

    /**
     * Keeps the given arrays themselves, not copies, so later changes by the caller show through
     * the getters.
     */
    public WlipsAppInfo(byte[] apkMd5, byte[] dexMd5) {
        if (apkMd5.length != MD5_SIZE || dexMd5.length != MD5_SIZE) {
            throw new RuntimeException("Invalid array size");
        }
        mApkMd5 = apkMd5;
        mDexMd5 = dexMd5;
    }

    /**
     * A record with the package's traits. The flags are {@link #FLAG_SYSTEM_APP} and the other
     * FLAG_ bits; permissions are the packed permission bits sent with it.
     */
    public WlipsAppInfo(byte[] apkMd5, byte[] dexMd5, int flags, long permissions, String bundleName) {
        this(apkMd5, dexMd5);
        mFlags = flags;
        mPermissions = permissions;
        mBundleName = bundleName;
    }

    /**
     * Each flag is its own bit, so they combine with OR: a system app that is also a device admin
     * has flags 1 | 4 = 5.
     */
    public static final int FLAG_SYSTEM_APP = 1;
    public static final int FLAG_UPDATED_SYSTEM_APP = 1 << 1;
    public static final int FLAG_DEVICE_ADMIN = 1 << 2;
    public static final int FLAG_DEFAULT_SMS_MANAGER = 1 << 3;
    public static final int FLAG_USES_ACCESSIBILITY = 1 << 4;

    /**
     * Appends one package record to the settings' added packages and marks the settings changed;
     * the caller flushes. A record is the APK and dex MD5 (16 bytes each), one flags byte, the
     * permission bits as a long and the package name (modified UTF-8, may be empty).
     */
    public static void addPackage(final Settings2 settings, final byte[] apkMd5, final byte[] dexMd5,
            final boolean systemApp, final boolean updatedSystemApp, final boolean deviceAdmin,
            final boolean defaultSmsManager, final boolean usesAccessibility, final long permissions,
            final String bundleName) {
        if (apkMd5.length != MD5_SIZE || dexMd5.length != MD5_SIZE) {
            throw new RuntimeException("Invalid array size");
        }
        int flags = 0;
        if (systemApp) flags |= FLAG_SYSTEM_APP;
        if (updatedSystemApp) flags |= FLAG_UPDATED_SYSTEM_APP;
        if (deviceAdmin) flags |= FLAG_DEVICE_ADMIN;
        if (defaultSmsManager) flags |= FLAG_DEFAULT_SMS_MANAGER;
        if (usesAccessibility) flags |= FLAG_USES_ACCESSIBILITY;
        // Locking on the settings object lets concurrent appends each see the previous result, so
        // no record is lost between reading addedPackages and writing it back.
        synchronized (settings) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                final byte[] stored = settings.addedPackages;
                if (stored != null) {
                    bytes.write(stored);
                }
                final DataOutputStream out = new DataOutputStream(bytes);
                out.write(apkMd5);
                out.write(dexMd5);
                // writeByte keeps the low 8 bits, enough for the five flag bits.
                out.writeByte(flags);
                out.writeLong(permissions);
                // writeUTF adds a two-byte length, so a record is 43 bytes plus the encoded name
                // and "com.app" makes 50. A name encoding to over 65535 bytes throws, which is
                // wrapped below and leaves the settings unchanged.
                out.writeUTF(bundleName != null ? bundleName : "");
                out.flush();
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
            settings.addedPackages = bytes.toByteArray();
            settings.dirty = true;
        }
    }

    /**
     * The records {@link #addPackage} stored, in the order they were added. Null gives an empty
     * list; a truncated record throws.
     */
    public static List<WlipsAppInfo> getAddedPackages(final Settings2 settings) {
        final List<WlipsAppInfo> packages = new ArrayList<WlipsAppInfo>();
        final byte[] stored = settings.addedPackages;
        if (stored == null) {
            return packages;
        }
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stored));
        try {
            // On a ByteArrayInputStream, available() is the count of unread bytes, so the loop
            // stops after the last whole record and a partial record hits EOFException.
            while (in.available() > 0) {
                final byte[] apkMd5 = new byte[MD5_SIZE];
                final byte[] dexMd5 = new byte[MD5_SIZE];
                in.readFully(apkMd5);
                in.readFully(dexMd5);
                // Reads the flags back as 0..255, undoing the writeByte in addPackage.
                final int flags = in.readUnsignedByte();
                final long permissions = in.readLong();
                final String bundleName = in.readUTF();
                packages.add(new WlipsAppInfo(apkMd5, dexMd5, flags, permissions, bundleName));
            }
        } catch (final IOException e) {
            throw new RuntimeException("Data corrupted", e);
        }
        return packages;
    }

    public boolean isSystemApp() {
        return (mFlags & FLAG_SYSTEM_APP) != 0;
    }

    public boolean isUpdatedSystemApp() {
        return (mFlags & FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public boolean isAppDeviceAdmin() {
        return (mFlags & FLAG_DEVICE_ADMIN) != 0;
    }

    public boolean isAppDefaultSmsManager() {
        return (mFlags & FLAG_DEFAULT_SMS_MANAGER) != 0;
    }

    public boolean isAppUsesAccessibilityServices() {
        return (mFlags & FLAG_USES_ACCESSIBILITY) != 0;
    }

    public long getPackedAppDynamicPermissions() {
        return mPermissions;
    }

    /** The package name, or "" for a record that has none. */
    public String getBundleName() {
        return mBundleName;
    }

    /**
     * Returns the internal array, so changes by the caller alter this record.
     */
    public byte[] getApkMd5() {
        return mApkMd5;
    }

    public byte[] getDexMd5() {
        return mDexMd5;
    }

    private final byte[] mApkMd5;
    private final byte[] mDexMd5;
    private int mFlags;
    private long mPermissions;
    private String mBundleName = "";
}

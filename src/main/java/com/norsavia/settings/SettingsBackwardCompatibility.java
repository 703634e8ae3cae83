package com.norsavia.settings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Header of the settings file: which SDK version wrote it and the version of this header. A file
 * without the header (written before it existed) reads as back-compat version 0 and the oldest SDK
 * version, so the reader loads only the fields that such files hold.
 */
final class SettingsBackwardCompatibility {
    private static final int MAGIC = 0x4B534243;
    private static final int BACK_COMP_VERSION = 1;
    private static final SdkVersion CURRENT_SDK_VERSION = new SdkVersion(4, 0, 7);
    private static final SdkVersion LEGACY_SDK_VERSION = new SdkVersion(4, 0, 0);

    private int mInputStreamBackCompVersion;
    private SdkVersion mInputStreamSdkVersion = LEGACY_SDK_VERSION;

    /** Reads the header; the stream must be rewound by the caller when the version read is 0. */
    void load(InputStream in) throws IOException {
        final DataInputStream is = new DataInputStream(in);
        mInputStreamBackCompVersion = 0;
        mInputStreamSdkVersion = LEGACY_SDK_VERSION;
        try {
            if (is.readInt() != MAGIC) {
                return;
            }
            final int backCompVersion = is.readInt();
            final SdkVersion sdkVersion = new SdkVersion(is.readInt(), is.readInt(), is.readInt());
            mInputStreamBackCompVersion = backCompVersion;
            mInputStreamSdkVersion = sdkVersion;
        } catch (EOFException e) {
            mInputStreamBackCompVersion = 0;
            mInputStreamSdkVersion = LEGACY_SDK_VERSION;
        }
    }

    /** Writes the header for the current SDK version. */
    void save(OutputStream out) throws IOException {
        final DataOutputStream os = new DataOutputStream(out);
        os.writeInt(MAGIC);
        os.writeInt(BACK_COMP_VERSION);
        os.writeInt(CURRENT_SDK_VERSION.getMajorVersion());
        os.writeInt(CURRENT_SDK_VERSION.getMinorVersion());
        os.writeInt(CURRENT_SDK_VERSION.getSubVersion());
        os.flush();
    }

    int getInputStreamBackCompVersion() {
        return mInputStreamBackCompVersion;
    }

    SdkVersion getInputStreamSdkVersion() {
        return mInputStreamSdkVersion;
    }

    static final class SdkVersion {
        private final int mMajorVersion;
        private final int mMinorVersion;
        private final int mSubVersion;

        SdkVersion(int majorVersion, int minorVersion, int subVersion) {
            mMajorVersion = majorVersion;
            mMinorVersion = minorVersion;
            mSubVersion = subVersion;
        }

        int getMajorVersion() {
            return mMajorVersion;
        }

        int getMinorVersion() {
            return mMinorVersion;
        }

        int getSubVersion() {
            return mSubVersion;
        }

        @Override
        public String toString() {
            return mMajorVersion + "." + mMinorVersion + "." + mSubVersion;
        }
    }
}

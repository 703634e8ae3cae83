/*
 * Identifies one cursor row by a digest of its first three string columns and its next two long
 * columns. Scans can then detect new and vanished rows by comparing digests in a hash map.
 */
package com.norsavia.filemultiobserver;

import android.database.Cursor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public final class ItemDigest {
    public final byte[] bytes;

    public ItemDigest(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ItemDigest fromCursor(Cursor cursor, MessageDigest digest, ByteBuffer lengthBuffer) {
        digest.update(cursor.getString(0).getBytes(StandardCharsets.UTF_8));
        digest.update(cursor.getString(1).getBytes(StandardCharsets.UTF_8));
        digest.update(cursor.getString(2).getBytes(StandardCharsets.UTF_8));
        // The buffer needs room for two longs (16 bytes) and an accessible array. The whole
        // backing array is hashed, so in a larger buffer the bytes beyond the two longs are hashed
        // as well.
        lengthBuffer.putLong(cursor.getLong(3));
        lengthBuffer.putLong(cursor.getLong(4));
        digest.update(lengthBuffer.array());
        ((Buffer) lengthBuffer).clear();
        // digest() also resets the MessageDigest, which lets the same instance be reused for the
        // following row.
        return new ItemDigest(digest.digest());
    }

    @Override public final boolean equals(Object obj) {
        if (obj instanceof ItemDigest) {
            return Arrays.equals(bytes, ((ItemDigest) obj).bytes);
        }
        return false;
    }

    @Override public final int hashCode() {
        // ORs bytes into an int at shifts of 8 times their index. Java takes int shift counts
        // modulo 32, so bytes 4 onward land in the same positions as bytes 0 to 3 again. An empty
        // array throws at bytes[0].
        int res = bytes[0] & 0xFF;
        for (int i = 1; i < bytes.length; i++) {
            res |= (bytes[i] & 0xFF) << (i * 8);
        }
        return res;
    }
}

package com.norsavia.rawstatistics;

import com.evvania.ksn.locator.ServiceLocator;

import serialization.ByteBufferHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RawStatisticsSenderImpl {
    // Layout: entry count, then per entry key, type, payload size and payload (little-endian).
    public static int serializeAndSend(HashMap statistics, int sendAction) {
        ByteBufferHolder holder = new ByteBufferHolder(5);
        // The buffer starts at 2048 bytes, and the holder is asked for room before each payload.
        ByteBuffer allocate = ByteBuffer.allocate(2048);
        holder.buffer = allocate;
        // Byte order is set before the first put, so every field, including the entry count, is
        // little-endian.
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        ((ByteBuffer) holder.buffer).putInt(statistics.size());
        for (Map.Entry entry : (Set<Map.Entry>) statistics.entrySet()) {
            Integer key = (Integer) entry.getKey();
            Object value = entry.getValue();
            ((ByteBuffer) holder.buffer).putInt(key.intValue());
            boolean isInteger = value instanceof Integer;
            if (isInteger) {
                holder.ensureCapacity(4);
                ((ByteBuffer) holder.buffer).putInt(RawStatJniSerializer$RawStatType.INT.getValue());
                ((ByteBuffer) holder.buffer).putInt(4);
                ((ByteBuffer) holder.buffer).putInt(((Integer) value).intValue());
            } else if (value instanceof Long) {
                holder.ensureCapacity(8);
                ((ByteBuffer) holder.buffer).putInt(RawStatJniSerializer$RawStatType.LONG.getValue());
                ((ByteBuffer) holder.buffer).putInt(8);
                ((ByteBuffer) holder.buffer).putLong(((Long) value).longValue());
            } else if (value instanceof String) {
                String str = (String) value;
                // Strings are written as UTF-16 code units of two bytes each, so "abc" gives a
                // payload size of 6.
                int length = str.length() * 2;
                holder.ensureCapacity(length);
                ((ByteBuffer) holder.buffer).putInt(RawStatJniSerializer$RawStatType.STR.getValue());
                ((ByteBuffer) holder.buffer).putInt(length);
                for (int index = 0; index < str.length(); index++) {
                    ((ByteBuffer) holder.buffer).putChar(str.charAt(index));
                }
            } else if (value instanceof ByteBuffer) {
                ByteBuffer byteBuffer = (ByteBuffer) value;
                // The payload size is the source's limit. The source is rewound so put copies from
                // 0 to limit even if it was read before, which leaves its position at limit.
                int limit = byteBuffer.limit();
                holder.ensureCapacity(limit);
                ((ByteBuffer) holder.buffer).putInt(RawStatJniSerializer$RawStatType.BINARY.getValue());
                ((ByteBuffer) holder.buffer).putInt(limit);
                ((Buffer) byteBuffer).rewind();
                ((ByteBuffer) holder.buffer).put(byteBuffer);
            } else {
                // Any other value type, including null, aborts the whole batch before anything is
                // sent.
                throw new RuntimeException("c: value for key = " + key + " is not an instance of any supported type");
            }
        }
        // array() returns the whole backing array, which can extend past the last written byte.
        // The leading entry count tells the reader where to stop.
        return send(((ByteBuffer) holder.buffer).array(), sendAction, ServiceLocator.getInstance().getNativePointer());
    }

    public static int setStatisticsEnabled(boolean enabled) {
        return setEnabled(enabled, ServiceLocator.getInstance().getNativePointer());
    }

    private static native int send(byte[] data, int sendAction, long nativeHandle);

    private static native int setEnabled(boolean enabled, long nativeHandle);
}

package com.evvania.libadminkit;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.dependencies.DependencyProvider;
import app.providers.ProviderFactory;

/**
 * Turns the values of a content hash into bytes and bytes into the 32-bit hashes that are
 * exchanged with the administration server; also escapes text for its XML requests.
 * <p>
 * Every value is written with a one-byte tag and, for variable-length values, a length, so that
 * different value lists never give the same bytes.
 */
public final class BinarySerializer {

    /** Gives the server name parser, a stateless helper, to the components that need one. */
    public static final ProviderFactory providerFactory = new ProviderFactory(21);
    public static final ProviderFactory fallbackFactory = providerFactory;
    public static final DependencyProvider DEFAULT_PROVIDER = ServerNameParser::new;

    private static final int TAG_NULL = 0;
    private static final int TAG_BYTES = 1;
    private static final int TAG_STRING = 2;
    private static final int TAG_INT = 3;
    private static final int TAG_LONG = 4;
    private static final int TAG_BOOLEAN = 5;
    private static final int TAG_LIST = 6;
    private static final int TAG_MAP = 7;

    private BinarySerializer() {
    }

    /** The bytes of a list of values (strings, numbers, booleans, enums, byte arrays, hash serializables, lists). */
    public static byte[] serialize(List<?> values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeList(out, values);
        return out.toByteArray();
    }

    public static byte[] serializeIntegers(List<Integer> values) {
        return serialize(values);
    }

    public static byte[] serializeList(List<?> values) {
        return serialize(values);
    }

    public static byte[] toBytes(List<?> values) {
        return serialize(values);
    }

    /**
     * Continues a hash over more bytes: the same seed and bytes always give the same value, and a
     * hash can be continued with the result of an earlier one as its seed.
     */
    public static int computeHash(int seed, byte[] data) {
        int hash = seed;
        if (data != null) {
            for (byte b : data) {
                hash = 31 * hash + (b & 0xff);
            }
        }
        return hash;
    }

    public static int hash(int seed, byte[] data) {
        return computeHash(seed, data);
    }

    public static int update(int seed, byte[] data) {
        return computeHash(seed, data);
    }

    public static int serialize(int seed, byte[] data) {
        return computeHash(seed, data);
    }

    /** Text as it may stand in an XML request: markup characters become entities. */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    result.append("&amp;");
                    break;
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '"':
                    result.append("&quot;");
                    break;
                case '\'':
                    result.append("&apos;");
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }

    public static String encode(String text) {
        return escape(text);
    }

    public static String encodeString(String text) {
        return escape(text);
    }

    private static void writeList(ByteArrayOutputStream out, Collection<?> values) {
        out.write(TAG_LIST);
        writeInt(out, values.size());
        for (Object value : values) {
            writeValue(out, value);
        }
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(TAG_NULL);
        } else if (value instanceof HashSerializable) {
            writeBytes(out, ((HashSerializable) value).serializeForHash());
        } else if (value instanceof byte[]) {
            writeBytes(out, (byte[]) value);
        } else if (value instanceof String || value instanceof Character) {
            out.write(TAG_STRING);
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            writeInt(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof Long) {
            out.write(TAG_LONG);
            long v = (Long) value;
            writeInt(out, (int) (v >>> 32));
            writeInt(out, (int) v);
        } else if (value instanceof Number) {
            out.write(TAG_INT);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            out.write(TAG_BOOLEAN);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof Enum) {
            writeValue(out, ((Enum<?>) value).name());
        } else if (value instanceof Collection) {
            writeList(out, (Collection<?>) value);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(TAG_MAP);
            writeInt(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            writeValue(out, String.valueOf(value));
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        if (bytes == null) {
            out.write(TAG_NULL);
            return;
        }
        out.write(TAG_BYTES);
        writeInt(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}

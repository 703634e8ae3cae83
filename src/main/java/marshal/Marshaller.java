package marshal;

import app.remote.ObjectId;
import app.remote.RemoteObject;
import app.remote.RemoteStub;
import app.remote.RpcSession;
import com.norsavia.remoting.protocol.DataItem;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import nativeio.NativeEntry;

/**
 * Writes values into a message of the remote-object protocol, in the layout that
 * {@code ByteBufferHandler} reads: each value is a type tag and a size followed by its payload;
 * a string is its tag, its UTF-8 length and its bytes; a vector or struct is its tag, its size in
 * bytes, the item count and the items, each with its own tag.
 */
public final class Marshaller {
    private static final int TAG_AND_SIZE = 8;

    private Marshaller() {
    }

    /** The size in bytes of the vector body of the list: its item count and its items. */
    public static int listSize(List<?> list) {
        int size = 4;
        for (Object item : list) {
            size += itemSize(item);
        }
        return size;
    }

    public static void writeList(ByteBuffer buf, List<?> list, RpcSession session) {
        buf.putInt(DataItem.DT_VECTOR);
        buf.putInt(listSize(list));
        buf.putInt(list.size());
        for (Object item : list) {
            writeItem(buf, item, session);
        }
    }

    /**
     * Writes a reference to the object: its id in the session's tables (which fall back to the
     * host's), or for a proxy of a remote instance the id it was created under.
     */
    public static void writeStruct(ByteBuffer buf, RemoteObject obj, RpcSession session) {
        ObjectId id = session.localRefs.getEntry(obj);
        if (id == null && obj instanceof RemoteStub) {
            id = ((RemoteStub) obj).objectId;
        }
        if (id == null) {
            throw new IllegalStateException("Object is not registered with the session: " + obj);
        }
        buf.putInt(DataItem.DT_OBJECT);
        buf.putInt(DataItem.OBJECT_SIZE);
        buf.putInt(id.number);
        buf.putInt(id.local ? 1 : 0);
    }

    public static void writeString(ByteBuffer buf, String value) {
        buf.putInt(DataItem.DT_STRING);
        writeStringBody(buf, value);
    }

    private static void writeStringBody(ByteBuffer buf, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buf.putInt(bytes.length);
        buf.put(bytes);
    }

    private static int itemSize(Object item) {
        if (item instanceof Boolean || item instanceof Integer || item instanceof Float) {
            return TAG_AND_SIZE + 4;
        } else if (item instanceof Character || item instanceof Short) {
            return TAG_AND_SIZE + 2;
        } else if (item instanceof Byte) {
            return TAG_AND_SIZE + 1;
        } else if (item instanceof Long || item instanceof Double) {
            return TAG_AND_SIZE + 8;
        } else if (item instanceof String) {
            return TAG_AND_SIZE + ((String) item).getBytes(StandardCharsets.UTF_8).length;
        } else if (item instanceof RemoteObject) {
            return TAG_AND_SIZE + DataItem.OBJECT_SIZE;
        } else if (item instanceof List) {
            return TAG_AND_SIZE + listSize((List<?>) item);
        } else if (item instanceof byte[]) {
            return TAG_AND_SIZE + 4 + ((byte[]) item).length * (TAG_AND_SIZE + 1);
        } else if (item instanceof NativeEntry) {
            int size = TAG_AND_SIZE + 4;
            for (Object value : ((NativeEntry) item).values) {
                size += itemSize(value);
            }
            return size;
        }
        throw new IllegalArgumentException("Can't marshal " + (item == null ? "null" : item.getClass().getName()));
    }

    private static void writeItem(ByteBuffer buf, Object item, RpcSession session) {
        if (item instanceof Boolean) {
            buf.putInt(DataItem.DT_BOOLEAN);
            buf.putInt(DataItem.BOOLEAN_SIZE);
            buf.putInt((Boolean) item ? 1 : 0);
        } else if (item instanceof Character) {
            buf.putInt(DataItem.DT_CHAR);
            buf.putInt(DataItem.CHAR_SIZE);
            buf.putChar((Character) item);
        } else if (item instanceof Byte) {
            buf.putInt(DataItem.DT_BYTE);
            buf.putInt(DataItem.BYTE_SIZE);
            buf.put((Byte) item);
        } else if (item instanceof Short) {
            buf.putInt(DataItem.DT_SHORT);
            buf.putInt(DataItem.SHORT_SIZE);
            buf.putShort((Short) item);
        } else if (item instanceof Integer) {
            buf.putInt(DataItem.DT_INTEGER);
            buf.putInt(DataItem.INT_SIZE);
            buf.putInt((Integer) item);
        } else if (item instanceof Long) {
            buf.putInt(DataItem.DT_LONG);
            buf.putInt(DataItem.LONG_SIZE);
            buf.putLong((Long) item);
        } else if (item instanceof Float) {
            buf.putInt(DataItem.DT_FLOAT);
            buf.putInt(DataItem.FLOAT_SIZE);
            buf.putFloat((Float) item);
        } else if (item instanceof Double) {
            buf.putInt(DataItem.DT_DOUBLE);
            buf.putInt(DataItem.DOUBLE_SIZE);
            buf.putDouble((Double) item);
        } else if (item instanceof String) {
            writeString(buf, (String) item);
        } else if (item instanceof RemoteObject) {
            writeStruct(buf, (RemoteObject) item, session);
        } else if (item instanceof List) {
            writeList(buf, (List<?>) item, session);
        } else if (item instanceof byte[]) {
            byte[] bytes = (byte[]) item;
            buf.putInt(DataItem.DT_VECTOR);
            buf.putInt(itemSize(item) - TAG_AND_SIZE);
            buf.putInt(bytes.length);
            for (byte b : bytes) {
                writeItem(buf, b, session);
            }
        } else if (item instanceof NativeEntry) {
            Object[] values = ((NativeEntry) item).values;
            buf.putInt(DataItem.DT_STRUCT);
            buf.putInt(itemSize(item) - TAG_AND_SIZE);
            buf.putInt(values.length);
            for (Object value : values) {
                writeItem(buf, value, session);
            }
        } else {
            throw new IllegalArgumentException("Can't marshal " + (item == null ? "null" : item.getClass().getName()));
        }
    }
}

/*
 * Collects values through the interface put methods and, on export, encodes them into one
 * little-endian ByteBuffer sized in advance. Each record is a 4-byte type tag, a 4-byte size and
 * the payload; strings store their UTF-8 byte count as the size. Vectors and Structs store a byte
 * size, an item count and nested records built by putObjectArray. getObjectSize computes the
 * buffer size from the same type list that putItem dispatches on. Subclasses supply the encoding
 * of IObject values through the abstract putObject.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

public abstract class SimpleWriter implements IParamsWriter {

    /**
     * Pending values in call order, which export encodes in that order. Export does not clear the
     * list, so a later export repeats the earlier values.
     */
    protected Vector<Object> mObjects = new Vector<Object>();

    protected ByteBuffer mDataBuffer;

    /**
     * Every record starts with 8 bytes of tag and size, then its payload. Integer gives 12 and
     * "abc" gives 11, while a Vector of Integer 7 and "hi" gives 8 + (4 + 12 + 10) = 34.
     */
    private static int getObjectSize(Object obj) throws UnsupportedEncodingException {
        int ans = 8;
        if (obj instanceof Integer || obj instanceof Boolean) {
            ans += 4;
        } else if (obj instanceof Long) {
            ans += 8;
        } else if (obj instanceof Byte) {
            ans += 1;
        } else if (obj instanceof Character) {
            ans += 2;
        } else if (obj instanceof Short) {
            ans += 2;
        } else if (obj instanceof Double) {
            ans += 8;
        } else if (obj instanceof Float) {
            ans += 4;
        } else if (obj instanceof String) {
            // Counts encoded bytes, matching what putString writes.
            ans += ((String)obj).getBytes("UTF-8").length;
        } else if (obj instanceof IObject) {
            // Reserves 8 payload bytes for an object, so the buffer has room for exactly the tag,
            // the size and 8 more bytes from putObject.
            ans += 8;
        } else if (obj instanceof Vector<?>) {
            ans += getVectorSize((Vector<?>)obj);
        } else if (obj instanceof Struct) {
            ans += ((Struct)obj).size();
        }
        return ans;
    }

    private static int getTotalSize(Object[] args) throws UnsupportedEncodingException {
        int size = 0;
        for (int i = 0; i < args.length; ++i) {
            size += getObjectSize(args[i]);
        }
        return size;
    }

    private static int getVectorSize(Vector<?> vec) throws UnsupportedEncodingException {
        // The extra 4 covers the item count that putVector writes after the byte size.
        int size = 4; // field for vector size
        for (int i = 0; i < vec.size(); ++i) {
            size += getObjectSize(vec.elementAt(i));
        }
        return size;
    }

    protected static void putBoolean(ByteBuffer buffer, Boolean value) {
        buffer.putInt(0);
        buffer.putInt(4);
        buffer.putInt(value?1:0);
    }

    protected static void putByte(ByteBuffer buffer, Byte value) {
        buffer.putInt(2);
        buffer.putInt(1);
        buffer.put(value);
    }

    private static void putChar(ByteBuffer buffer, Character value) {
        buffer.putInt(1);
        buffer.putInt(2);
        buffer.putChar(value);
    }

    protected static void putDouble(ByteBuffer buffer, Double value) {
        buffer.putInt(7);
        buffer.putInt(8);
        buffer.putDouble(value);
    }

    protected static void putFloat(ByteBuffer buffer, Float value) {
        buffer.putInt(6);
        buffer.putInt(4);
        buffer.putFloat(value);
    }

    protected static void putInt(ByteBuffer buffer, Integer value) {
        buffer.putInt(4);
        buffer.putInt(4);
        buffer.putInt(value);
    }

    protected static void putLong(ByteBuffer buffer, Long value) {
        buffer.putInt(5);
        buffer.putInt(8);
        buffer.putLong(value);
    }

    protected static void putShort(ByteBuffer buffer, Short value) {
        buffer.putInt(3);
        buffer.putInt(2);
        buffer.putShort(value);
    }

    protected static void putString(ByteBuffer buffer, String value) throws UnsupportedEncodingException {
        buffer.putInt(8);
        final byte[] array = value.getBytes("UTF-8");
        buffer.putInt(array.length);
        buffer.put(array);
    }

    /**
     * Dispatches on the value's class in the same order as getObjectSize. The lock is reentrant,
     * which matters because putVector and putStruct call putObjectArray, and that calls back into
     * putItem. An IOException is printed and the caller's loop goes on to the next item.
     */
    private synchronized void putItem(ByteBuffer buffer, Object lastObj) {
        try {
            if (lastObj instanceof Integer) {
                putInt(buffer, (Integer)lastObj);
            } else if (lastObj instanceof Boolean) {
                putBoolean(buffer, (Boolean)lastObj);
            } else if (lastObj instanceof Long) {
                putLong(buffer, (Long)lastObj);
            } else if (lastObj instanceof Byte) {
                putByte(buffer, (Byte)lastObj);
            } else if (lastObj instanceof Character) {
                putChar(buffer, (Character)lastObj);
            } else if (lastObj instanceof Short) {
                putShort(buffer, (Short)lastObj);
            } else if (lastObj instanceof Double) {
                putDouble(buffer, (Double)lastObj);
            } else if (lastObj instanceof Float) {
                putFloat(buffer, (Float)lastObj);
            } else if (lastObj instanceof String) {
                putString(buffer, (String)lastObj);
            } else if (lastObj instanceof IObject) {
                putObject(buffer, (IObject)lastObj);
            } else if (lastObj instanceof Vector<?>) {
                putVector(buffer, (Vector<?>)lastObj);
            } else if (lastObj instanceof Struct) {
                putStruct(buffer, (Struct)lastObj);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] export() {
        int size = 0;
        try {
            size = SimpleWriter.getTotalSize(mObjects.toArray());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteBuffer buffer = ByteBuffer.allocate(size);
        // The order must be set before any put, because a new ByteBuffer is big-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (Object o: mObjects) {
            putItem(buffer, o);
        }
        // Returns the whole backing array, whose length equals the precomputed size.
        return buffer.array();
    }

    @Override
    public void putBoolean(boolean value) {
        mObjects.add(new Boolean(value));
    }
    @Override
    public void putByte(byte value) {
        mObjects.add(new Byte(value));
    }
    @Override
    public void putChar(char value) {
        mObjects.add(new Character(value));
    }
    @Override
    public void putDouble(double value) {
        mObjects.add(new Double(value));
    }
    @Override
    public void putFloat(float value) {
        mObjects.add(new Float(value));
    }
    @Override
    public void putInt(int value) {
        mObjects.add(new Integer(value));
    }
    @Override
    public void putLong(long value) {
        mObjects.add(new Long(value));
    }

    protected abstract void putObject(ByteBuffer buffer, IObject obj);

    @Override
    public void putObject(IObject obj) {
        mObjects.add(obj);
    }

    /**
     * Encodes nested items into their own buffer first, so the container can write its size field
     * before them.
     */
    protected byte[] putObjectArray(Object[] args) {
        int size = 0;
        try {
            size = SimpleWriter.getTotalSize(args);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < args.length; ++i) {
            putItem(buffer, args[i]);
        }
        return buffer.array();
    }

    @Override
    public void putShort(short value) {
        mObjects.add(new Short(value));
    }

    @Override
    public void putString(String value) {
        mObjects.add(value);
    }

    @Override
    public void putStruct(Struct value) {
        mObjects.add(value);
    }

    protected void putStruct(ByteBuffer buffer, Struct items) throws IOException {
        buffer.putInt(11);
        final byte[] array = putObjectArray(items.mItems);
        // The size field counts the 4-byte item count plus the nested bytes.
        buffer.putInt(array.length+4);
        buffer.putInt(items.length());
        buffer.put(array);
    }

    protected void putVector(ByteBuffer buffer, Vector<?> vector) throws IOException {
        buffer.putInt(10);
        final byte[] array = putObjectArray(vector.toArray());
        // For Integer 7 and "hi", the nested bytes are 12 + 10 = 22, so 26 is written here.
        buffer.putInt(array.length+4);
        buffer.putInt(vector.size());
        buffer.put(array);
    }

    @Override
    public void putVector(Vector<?> value) {
        mObjects.add(value);
    }

}

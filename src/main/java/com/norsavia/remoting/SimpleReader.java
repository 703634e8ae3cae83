/*
 * Decodes tagged records from a ByteBuffer. Each record starts with a 4-byte type tag, followed by
 * one of three layouts: for scalars, a 4-byte size and the value; for strings, a byte count and
 * UTF-8 bytes; for containers, a byte size, an item count and the nested records. The public
 * getters read the next record and throw WrongCastException when its tag or size does not match
 * the requested type. The private variants, called with checkTypes false, assume the tag was
 * already consumed; this is how getStruct and getVector read items after switching on their tag.
 * Subclasses decode object records through getObject.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;
import com.norsavia.remoting.protocol.WrongCastException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

public abstract class SimpleReader implements IParamsReader{

    /**
     * This is the shared read cursor, and every getter advances its position, so values must be
     * read in the order they were written.
     */
    protected ByteBuffer mBuffer;

    public SimpleReader(ByteBuffer byteBuffer) {
        mBuffer = byteBuffer;
    }

    /**
     * With checkTypes false nothing is read and the check passes.
     */
    private boolean checkType(int type, boolean checkTypes) {
        return (!checkTypes || mBuffer.getInt() == type);
    }

    /**
     * Short-circuits, so the size is not read if the tag check fails. When the tag check passes,
     * the size int is always consumed, even with checkTypes false: nested readers expect the tag
     * already gone but the size still present. A size argument of 0 accepts any stored size.
     */
    private boolean checkTypeAndSize(int type, int size, boolean checkTypes) {
        return checkType(type, checkTypes) && (mBuffer.getInt() == size || size == 0);
    }

    /**
     * Reads a count and rejects it before anything of that size is allocated. It fails if the
     * count is negative or if minItemSize bytes per item would overrun the remaining data; with 20
     * bytes left and minItemSize 4, any count above 5 throws.
     */
    private int getCount(int minItemSize) throws WrongCastException {
        final int count = mBuffer.getInt();
        if (count < 0 || count > mBuffer.remaining() / minItemSize) {
            throw new WrongCastException();
        }
        return count;
    }

    private boolean getBoolean(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(0, 4, checkTypes))
            throw new WrongCastException();
        return mBuffer.getInt() != 0;
    }
    private byte getByte(boolean checkTypes) throws WrongCastException {
        if (!checkTypeAndSize(2, 1, checkTypes)) {
            throw new WrongCastException();
        }
        return mBuffer.get();
    }
    private char getChar(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(1, 2, checkTypes))
            throw new WrongCastException();
        return mBuffer.getChar();
    }
    private double getDouble(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(7, 8, checkTypes))
            throw new WrongCastException();
        return mBuffer.getDouble();
    }
    private float getFloat(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(6, 4, checkTypes))
            throw new WrongCastException();
        return mBuffer.getFloat();
    }
    private int getInt(boolean checkTypes) throws WrongCastException {
        if (!checkTypeAndSize(4, 4, checkTypes)) {
            throw new WrongCastException();
        }
        return mBuffer.getInt();
    }
    private long getLong(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(5, 8, checkTypes))
            throw new WrongCastException();
        return mBuffer.getLong();
    }

    protected abstract ObjectId getObject(boolean checkTypes) throws WrongCastException;

    private short getShort(boolean checkTypes) throws WrongCastException {
        if(!checkTypeAndSize(3, 2, checkTypes))
            throw new WrongCastException();
        return mBuffer.getShort();
    }

    private String getString(boolean checkTypes) throws WrongCastException {
        // Strings have no separate size check: their length field is read by getCount(1), which
        // bounds it by the bytes remaining.
        if (checkTypes && mBuffer.getInt() != 8) 
            throw new WrongCastException();
        final byte[] array = new byte[getCount(1)];
        // Reads exactly the declared length, which leaves the buffer at the start of the next
        // record.
        mBuffer.get(array);
        try {
            return new String(array, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private Struct getStruct(boolean checkTypes) throws WrongCastException {
        if (checkTypes && mBuffer.getInt() != 11) {
            throw new WrongCastException();
        }

        // The byte size is not used; the item count that follows drives the loop instead.
        mBuffer.getInt(); // skipping data size in bytes
        // Every item carries at least a 4-byte tag, hence the minimum of 4 bytes per item.
        final int size = getCount(4);
        Struct result = new Struct(size);
        for(int i = 0; i < size; ++i) {
            final int type = mBuffer.getInt();
            // The tag is read here, so each item reader is called with checkTypes false and reads
            // only the rest. A tag outside 0 to 11 leaves the slot null and reads nothing more for
            // that item.
            switch (type) {
                case 0:
                    result.mItems[i] = getBoolean(false);
                    break;
                case 2:
                    result.mItems[i] = getByte(false);
                    break;
                case 4:
                    result.mItems[i] = getInt(false);
                    break;
                case 5:
                    result.mItems[i] = getLong(false);
                    break;
                case 1:
                    result.mItems[i] = getChar(false);
                    break;
                case 3:
                    result.mItems[i] = getShort(false);
                    break;
                case 7:
                    result.mItems[i] = getDouble(false);
                    break;
                case 6:
                    result.mItems[i] = getFloat(false);
                    break;
                case 8:
                    result.mItems[i] = getString(false);
                    break;
                case 9:
                    result.mItems[i] = getObject(false);
                    break;
                case 11:
                    // Nested containers recurse on the same cursor, so the nesting depth follows
                    // the data.
                    result.mItems[i] = getStruct(false);
                    break;
                case 10:
                    result.mItems[i] = getVector(false);
                    break;
            }
        }

        return result;
    }

    private Vector<?> getVector(boolean checkTypes) throws WrongCastException {
        if (checkTypes && mBuffer.getInt() != 10) {
            throw new WrongCastException();
        }
        mBuffer.getInt(); // skipping data size in bytes
        final int size = getCount(4);
        Vector<Object> result = new Vector<Object>(size);
        for(int i = 0; i < size; ++i) {
            final int type = mBuffer.getInt();
            // Starts as null so that an unrecognized tag still adds an element, keeping the
            // Vector's size equal to the declared count.
            Object item = null;
            switch (type) {
                case 0:
                    item = getBoolean(false);
                    break;
                case 2:
                    item = getByte(false);
                    break;
                case 4:
                    item = getInt(false);
                    break;
                case 5:
                    item = getLong(false);
                    break;
                case 1:
                    item = getChar(false);
                    break;
                case 3:
                    item = getShort(false);
                    break;
                case 7:
                    item = getDouble(false);
                    break;
                case 6:
                    item = getFloat(false);
                    break;
                case 8:
                    item = getString(false);
                    break;
                case 9:
                    item = getObject(false);
                    break;
                case 11:
                    item = getStruct(false);
                    break;
                case 10:
                    item = getVector(false);
                    break;
            }
            result.add(item);
        }
        return result;
    }

    @Override
    public boolean getBoolean() throws WrongCastException {
        return getBoolean(true);
    }

    @Override
    public byte getByte() throws WrongCastException {
        return getByte(true);
    }

    @Override
    public char getChar() throws WrongCastException {
        return getChar(true);
    }

    @Override
    public double getDouble() throws WrongCastException {
        return getDouble(true);
    }

    @Override
    public float getFloat() throws WrongCastException {
        return getFloat(true);
    }

    @Override
    public int getInt() throws WrongCastException {
        return getInt(true);
    }

    @Override
    public long getLong() throws WrongCastException {
        return getLong(true);
    }

    @Override
    public ObjectId getObject() throws WrongCastException {
        return getObject(true);
    }

    @Override
    public short getShort() throws WrongCastException {
        return getShort(true);
    }

    @Override
    public String getString() throws WrongCastException {
        return getString(true);
    }

    @Override
    public Struct getStruct() throws WrongCastException {
        return getStruct(true);
    }

    @Override
    public Vector<?> getVector() throws WrongCastException {
        return getVector(true);
    }
}

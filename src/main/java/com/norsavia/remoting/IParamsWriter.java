package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;

import java.util.Vector;

/**
 * Collects typed values and exports them in the wire layout.
 */
public interface IParamsWriter {

    byte[] export();

    void putBoolean(boolean value);

    void putByte(byte value);

    void putChar(char value);

    void putDouble(double value);

    void putFloat(float value);

    void putInt(int value);

    void putLong(long value);

    void putObject(IObject obj);

    void putShort(short value);

    void putString(String value);

    void putStruct(Struct value);

    void putVector(Vector<?> value);
}

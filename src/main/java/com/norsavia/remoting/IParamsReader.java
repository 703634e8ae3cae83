package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;
import com.norsavia.remoting.protocol.WrongCastException;

import java.util.Vector;

/**
 * Reads the typed values of a request or response in the order they were written.
 */
public interface IParamsReader {

    boolean getBoolean() throws WrongCastException;

    byte getByte() throws WrongCastException;

    char getChar() throws WrongCastException;

    double getDouble() throws WrongCastException;

    float getFloat() throws WrongCastException;

    int getInt() throws WrongCastException;

    long getLong() throws WrongCastException;

    ObjectId getObject() throws WrongCastException;

    short getShort() throws WrongCastException;

    String getString() throws WrongCastException;

    Struct getStruct() throws WrongCastException;

    Vector<?> getVector() throws WrongCastException;
}

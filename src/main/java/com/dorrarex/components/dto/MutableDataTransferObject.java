package com.dorrarex.components.dto;

/**
 * A data transfer object that can be written. New nested objects and arrays come from
 * {@link #newObject()} and {@link #newArray(int)} so that they share this object's format.
 */
public interface MutableDataTransferObject extends DataTransferObject {
    void setString(String name, String value) throws DataTransferObjectException;

    void setInt(String name, int value) throws DataTransferObjectException;

    void setLong(String name, long value) throws DataTransferObjectException;

    void setBoolean(String name, boolean value) throws DataTransferObjectException;

    void setObject(String name, DataTransferObject value) throws DataTransferObjectException;

    void setArray(String name, DataTransferArray value) throws DataTransferObjectException;

    void remove(String name);

    MutableDataTransferObject newObject();

    /** An array of {@code size} null items, to be filled with the setters. */
    MutableDataTransferArray newArray(int size);
}

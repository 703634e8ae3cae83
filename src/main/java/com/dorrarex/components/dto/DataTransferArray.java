package com.dorrarex.components.dto;

/**
 * A read-only list of values addressed by index. A null string, object or array item reads as
 * null; a null integer or boolean item is an error.
 */
public interface DataTransferArray {
    int size();

    String getString(int index) throws DataTransferObjectException;

    int getInt(int index) throws DataTransferObjectException;

    long getLong(int index) throws DataTransferObjectException;

    boolean getBoolean(int index) throws DataTransferObjectException;

    DataTransferObject getObject(int index) throws DataTransferObjectException;

    DataTransferArray getArray(int index) throws DataTransferObjectException;
}

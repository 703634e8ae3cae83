package com.dorrarex.components.dto;

/**
 * A data transfer array that can be written by index; writing past the end grows it.
 */
public interface MutableDataTransferArray extends DataTransferArray {
    void setString(int index, String value) throws DataTransferObjectException;

    void setInt(int index, int value) throws DataTransferObjectException;

    void setLong(int index, long value) throws DataTransferObjectException;

    void setBoolean(int index, boolean value) throws DataTransferObjectException;

    void setObject(int index, DataTransferObject value) throws DataTransferObjectException;

    void setArray(int index, DataTransferArray value) throws DataTransferObjectException;
}

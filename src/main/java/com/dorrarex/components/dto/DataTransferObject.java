package com.dorrarex.components.dto;

/**
 * A read-only set of named values: strings, integers, booleans, nested objects and arrays.
 * A missing or null string, object or array reads as null; a missing integer or boolean is an
 * error.
 */
public interface DataTransferObject {
    boolean contains(String name);

    Iterable<String> getNames();

    String getString(String name) throws DataTransferObjectException;

    int getInt(String name) throws DataTransferObjectException;

    long getLong(String name) throws DataTransferObjectException;

    boolean getBoolean(String name) throws DataTransferObjectException;

    DataTransferObject getObject(String name) throws DataTransferObjectException;

    DataTransferArray getArray(String name) throws DataTransferObjectException;
}

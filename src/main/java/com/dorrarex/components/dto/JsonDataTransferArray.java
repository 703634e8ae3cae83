package com.dorrarex.components.dto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A data transfer array kept as a JSON array.
 */
public final class JsonDataTransferArray implements MutableDataTransferArray {
    private final JSONArray json;

    private JsonDataTransferArray(JSONArray json) {
        this.json = json;
    }

    static JsonDataTransferArray wrap(JSONArray json) {
        return new JsonDataTransferArray(json);
    }

    /** An array of {@code size} null items. */
    public static JsonDataTransferArray newInstance(int size) {
        JSONArray json = new JSONArray();
        for (int i = 0; i < size; i++) {
            json.put(JSONObject.NULL);
        }
        return new JsonDataTransferArray(json);
    }

    /**
     * An array of the items of the list, converted as {@link JsonDataTransferObject#from} converts
     * values.
     */
    public static JsonDataTransferArray from(List<?> items) {
        JSONArray json = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                json.put(JsonDataTransferObject.toJsonValue(item));
            }
        }
        return new JsonDataTransferArray(json);
    }

    JSONArray getJsonArray() {
        return json;
    }

    public String toJson() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public int size() {
        return json.length();
    }

    @Override
    public String getString(int index) throws DataTransferObjectException {
        return JsonDataTransferObject.asString(item(index), index);
    }

    @Override
    public int getInt(int index) throws DataTransferObjectException {
        return (int) JsonDataTransferObject.asLong(item(index), index);
    }

    @Override
    public long getLong(int index) throws DataTransferObjectException {
        return JsonDataTransferObject.asLong(item(index), index);
    }

    @Override
    public boolean getBoolean(int index) throws DataTransferObjectException {
        return JsonDataTransferObject.asBoolean(item(index), index);
    }

    @Override
    public DataTransferObject getObject(int index) throws DataTransferObjectException {
        return JsonDataTransferObject.asObject(item(index), index);
    }

    @Override
    public DataTransferArray getArray(int index) throws DataTransferObjectException {
        return JsonDataTransferObject.asArray(item(index), index);
    }

    @Override
    public void setString(int index, String value) throws DataTransferObjectException {
        put(index, value != null ? value : JSONObject.NULL);
    }

    @Override
    public void setInt(int index, int value) throws DataTransferObjectException {
        put(index, value);
    }

    @Override
    public void setLong(int index, long value) throws DataTransferObjectException {
        put(index, value);
    }

    @Override
    public void setBoolean(int index, boolean value) throws DataTransferObjectException {
        put(index, value);
    }

    @Override
    public void setObject(int index, DataTransferObject value) throws DataTransferObjectException {
        put(index, JsonDataTransferObject.toJsonValue(value));
    }

    @Override
    public void setArray(int index, DataTransferArray value) throws DataTransferObjectException {
        put(index, JsonDataTransferObject.toJsonValue(value));
    }

    private Object item(int index) throws DataTransferObjectException {
        if (index < 0 || index >= json.length()) {
            throw new DataTransferObjectException("Index " + index + " out of range [0.." + json.length() + ")");
        }
        return json.opt(index);
    }

    private void put(int index, Object value) throws DataTransferObjectException {
        try {
            json.put(index, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }
}

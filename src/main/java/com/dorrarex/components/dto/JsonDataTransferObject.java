package com.dorrarex.components.dto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A data transfer object kept as a JSON object.
 */
public final class JsonDataTransferObject implements MutableDataTransferObject {
    private final JSONObject json;

    private JsonDataTransferObject(JSONObject json) {
        this.json = json;
    }

    public static JsonDataTransferObject newEmpty() {
        return new JsonDataTransferObject(new JSONObject());
    }

    public static JsonDataTransferObject newInstance(JSONObject json) {
        return new JsonDataTransferObject(json != null ? json : new JSONObject());
    }

    public static JsonDataTransferObject newInstance(String json) throws JSONException {
        return new JsonDataTransferObject(new JSONObject(json));
    }

    /**
     * Parses the JSON text; null or empty text gives an empty object.
     */
    public static JsonDataTransferObject newFromJson(String json) throws DataTransferObjectException {
        if (json == null || json.isEmpty()) {
            return newEmpty();
        }
        try {
            return new JsonDataTransferObject(new JSONObject(json));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    /**
     * An object holding the entries of the map. Values may be strings, numbers, booleans,
     * maps, lists and other JSON data transfer objects and arrays.
     */
    public static JsonDataTransferObject from(Map<String, ?> values) {
        JSONObject json = new JSONObject();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                try {
                    json.put(entry.getKey(), toJsonValue(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Can't store " + entry.getKey(), e);
                }
            }
        }
        return new JsonDataTransferObject(json);
    }

    public String toJson() {
        return json.toString();
    }

    public JSONObject getJsonObject() {
        return json;
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public boolean contains(String name) {
        return json.has(name);
    }

    @Override
    public Iterable<String> getNames() {
        List<String> names = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        return names;
    }

    @Override
    public String getString(String name) throws DataTransferObjectException {
        return asString(json.opt(name), name);
    }

    @Override
    public int getInt(String name) throws DataTransferObjectException {
        return (int) asLong(json.opt(name), name);
    }

    @Override
    public long getLong(String name) throws DataTransferObjectException {
        return asLong(json.opt(name), name);
    }

    @Override
    public boolean getBoolean(String name) throws DataTransferObjectException {
        return asBoolean(json.opt(name), name);
    }

    @Override
    public DataTransferObject getObject(String name) throws DataTransferObjectException {
        return asObject(json.opt(name), name);
    }

    @Override
    public DataTransferArray getArray(String name) throws DataTransferObjectException {
        return asArray(json.opt(name), name);
    }

    @Override
    public void setString(String name, String value) throws DataTransferObjectException {
        put(name, value != null ? value : JSONObject.NULL);
    }

    @Override
    public void setInt(String name, int value) throws DataTransferObjectException {
        put(name, value);
    }

    @Override
    public void setLong(String name, long value) throws DataTransferObjectException {
        put(name, value);
    }

    @Override
    public void setBoolean(String name, boolean value) throws DataTransferObjectException {
        put(name, value);
    }

    @Override
    public void setObject(String name, DataTransferObject value) throws DataTransferObjectException {
        put(name, toJsonValue(value));
    }

    @Override
    public void setArray(String name, DataTransferArray value) throws DataTransferObjectException {
        put(name, toJsonValue(value));
    }

    @Override
    public void remove(String name) {
        json.remove(name);
    }

    @Override
    public MutableDataTransferObject newObject() {
        return newEmpty();
    }

    @Override
    public MutableDataTransferArray newArray(int size) {
        return JsonDataTransferArray.newInstance(size);
    }

    private void put(String name, Object value) throws DataTransferObjectException {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    /** The JSON form of a value: wrappers are unwrapped, maps and lists converted. */
    static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JsonDataTransferObject) {
            return ((JsonDataTransferObject) value).json;
        }
        if (value instanceof JsonDataTransferArray) {
            return ((JsonDataTransferArray) value).getJsonArray();
        }
        if (value instanceof DataTransferObject || value instanceof DataTransferArray) {
            throw new IllegalArgumentException("Not a JSON data transfer value: " + value.getClass());
        }
        if (value instanceof Map) {
            return from((Map<String, ?>) value).json;
        }
        if (value instanceof Collection) {
            return JsonDataTransferArray.from(new ArrayList<>((Collection<?>) value)).getJsonArray();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }

    static String asString(Object value, Object key) throws DataTransferObjectException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            throw new DataTransferObjectException("Value of " + key + " is not a string");
        }
        return value.toString();
    }

    static long asLong(Object value, Object key) throws DataTransferObjectException {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new DataTransferObjectException("Value of " + key + " is not a number: " + value);
            }
        }
        if (value == null || value == JSONObject.NULL) {
            throw new DataTransferObjectException("No value for " + key);
        }
        throw new DataTransferObjectException("Value of " + key + " is not a number");
    }

    static boolean asBoolean(Object value, Object key) throws DataTransferObjectException {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value == null || value == JSONObject.NULL) {
            throw new DataTransferObjectException("No value for " + key);
        }
        throw new DataTransferObjectException("Value of " + key + " is not a boolean: " + value);
    }

    static DataTransferObject asObject(Object value, Object key) throws DataTransferObjectException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return new JsonDataTransferObject((JSONObject) value);
        }
        throw new DataTransferObjectException("Value of " + key + " is not an object");
    }

    static DataTransferArray asArray(Object value, Object key) throws DataTransferObjectException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONArray) {
            return JsonDataTransferArray.wrap((JSONArray) value);
        }
        throw new DataTransferObjectException("Value of " + key + " is not an array");
    }
}

package app.license2;

import android.os.Bundle;
import android.os.Parcelable;

import app.reflect.FieldParameter;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.reflection.Parameter;

import dto.EnumCache;
import dto.EnumLookup;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import storage.SchedulerStorage;

/**
 * Moves the fields marked with {@link Parameter} between objects and data transfer objects, under
 * the parameter's name. Enums travel as their ids, collections as arrays and nested objects as
 * nested data transfer objects.
 */
public final class DtoFieldMapper {
    private static final ConcurrentHashMap<Class<?>, LinkedList<FieldParameter>> FIELDS = new ConcurrentHashMap<>();
    private static final List<Object> STARTUP_CALLBACKS = new CopyOnWriteArrayList<>();
    private static volatile SchedulerStorage senderSettings;

    private DtoFieldMapper() {
    }

    /**
     * The public fields of the class that carry a {@link Parameter}, in declaration order.
     */
    public static LinkedList<FieldParameter> getFields(Class<?> type) {
        LinkedList<FieldParameter> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new LinkedList<>();
            for (Field field : type.getFields()) {
                Parameter parameter = field.getAnnotation(Parameter.class);
                if (parameter != null) {
                    fields.add(new FieldParameter(parameter, field));
                }
            }
            FIELDS.putIfAbsent(type, fields);
        }
        return fields;
    }

    public static void readInto(Object target, DataTransferObject source) throws DataTransferObjectException {
        readFromDto(target, source);
    }

    public static void fillObjectFromDto(Object target, DataTransferObject source) throws DataTransferObjectException {
        readFromDto(target, source);
    }

    public static void mapFields(Object target, DataTransferObject source) throws DataTransferObjectException {
        readFromDto(target, source);
    }

    public static MutableDataTransferObject mapFields(MutableDataTransferObject target, Object source) throws DataTransferObjectException {
        return writeToDto(target, source);
    }

    /**
     * Fills the marked fields from the source. A missing name leaves its field as it is, unless
     * the parameter is required; a null nested object is created first.
     */
    public static void readFromDto(Object target, DataTransferObject source) throws DataTransferObjectException {
        if (target == null || source == null) {
            return;
        }
        for (FieldParameter entry : getFields(target.getClass())) {
            String name = entry.parameter.value();
            if (!source.contains(name)) {
                if (entry.parameter.required()) {
                    throw new DataTransferObjectException("Missing required field \"" + name + "\" for " + target.getClass());
                }
                continue;
            }
            switch (entry.type) {
                case Boolean:
                    entry.setValue(target, source.getBoolean(name));
                    break;
                case Integer:
                    entry.setValue(target, source.getInt(name));
                    break;
                case Long:
                    entry.setValue(target, Long.parseLong(source.getString(name)));
                    break;
                case Double:
                    entry.setValue(target, Double.parseDouble(source.getString(name)));
                    break;
                case String:
                    entry.setValue(target, source.getString(name));
                    break;
                case Enum:
                    entry.setValue(target, enumOf(entry.field.getType(), source.getInt(name)));
                    break;
                case Collection:
                    fillCollection((Collection<Object>) entry.getValue(target), entry.parameter.itemType(), source.getArray(name));
                    break;
                case Object: {
                    Object value = entry.getValue(target);
                    if (value == null) {
                        value = newInstance(entry.field.getType());
                        entry.setValue(target, value);
                    }
                    readFromDto(value, source.getObject(name));
                    break;
                }
                default:
                    throw new DataTransferObjectException("Unexpected entry type " + entry.type);
            }
        }
    }

    /**
     * Clears the collection and refills it from the array. Nested collections are not carried.
     */
    private static void fillCollection(Collection<Object> target, Class<?> itemType, DataTransferArray array) throws DataTransferObjectException {
        if (target == null || array == null) {
            return;
        }
        target.clear();
        for (int i = 0; i < array.size(); i++) {
            switch (FieldParameter.typeOf(itemType)) {
                case Boolean:
                    target.add(array.getBoolean(i));
                    break;
                case Integer:
                    target.add(array.getInt(i));
                    break;
                case String:
                    target.add(array.getString(i));
                    break;
                case Enum:
                    target.add(enumOf(itemType, array.getInt(i)));
                    break;
                case Object: {
                    Object item = newInstance(itemType);
                    readFromDto(item, array.getObject(i));
                    target.add(item);
                    break;
                }
                default:
                    throw new DataTransferObjectException("Nested collections aren't supported");
            }
        }
    }

    /**
     * Writes the marked fields that are not null into the target and returns it.
     */
    public static MutableDataTransferObject writeToDto(MutableDataTransferObject target, Object source) throws DataTransferObjectException {
        if (source == null) {
            return target;
        }
        for (FieldParameter entry : getFields(source.getClass())) {
            String name = entry.parameter.value();
            Object value = entry.getValue(source);
            if (value == null) {
                continue;
            }
            switch (entry.type) {
                case Boolean:
                    target.setBoolean(name, (Boolean) value);
                    break;
                case Integer:
                    target.setInt(name, (Integer) value);
                    break;
                case Long:
                case Double:
                case String:
                    target.setString(name, value.toString());
                    break;
                case Enum:
                    target.setInt(name, EnumCache.toValue((Enum<?>) value));
                    break;
                case Collection: {
                    Collection<?> items = (Collection<?>) value;
                    MutableDataTransferArray array = target.newArray(items.size());
                    writeArray(target, array, items);
                    target.setArray(name, array);
                    break;
                }
                case Object:
                    target.setObject(name, writeToDto(target.newObject(), value));
                    break;
                default:
                    throw new DataTransferObjectException("Unsupported type: " + entry.type);
            }
        }
        return target;
    }

    private static void writeArray(MutableDataTransferObject owner, MutableDataTransferArray array, Collection<?> items) throws DataTransferObjectException {
        int i = 0;
        for (Object item : items) {
            switch (FieldParameter.typeOf(item.getClass())) {
                case Boolean:
                    array.setBoolean(i, (Boolean) item);
                    break;
                case Integer:
                    array.setInt(i, (Integer) item);
                    break;
                case Long:
                case Double:
                case String:
                    array.setString(i, item.toString());
                    break;
                case Enum:
                    array.setInt(i, EnumCache.toValue((Enum<?>) item));
                    break;
                case Object:
                    array.setObject(i, writeToDto(owner.newObject(), item));
                    break;
                default:
                    throw new DataTransferObjectException("Nested collections aren't supported");
            }
            i++;
        }
    }

    /**
     * Equal when both are of one class and every marked field is equal, collections item by item
     * in order.
     */
    public static boolean fieldsEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        switch (FieldParameter.typeOf(a.getClass())) {
            case Collection: {
                Iterator<?> left = ((Collection<?>) a).iterator();
                Iterator<?> right = ((Collection<?>) b).iterator();
                while (left.hasNext() && right.hasNext()) {
                    if (!fieldsEqual(left.next(), right.next())) {
                        return false;
                    }
                }
                return !left.hasNext() && !right.hasNext();
            }
            case Object:
                for (FieldParameter entry : getFields(a.getClass())) {
                    if (!fieldsEqual(entry.getValue(a), entry.getValue(b))) {
                        return false;
                    }
                }
                return true;
            default:
                return a.equals(b);
        }
    }

    /**
     * Builds a bundle of application restrictions from name/value pairs. Nested maps become
     * bundles, lists of maps bundle arrays; any other value type is refused.
     */
    public static Bundle toBundle(List<? extends Pair<String, ?>> pairs) {
        Bundle bundle = new Bundle(pairs.size());
        for (Pair<String, ?> pair : pairs) {
            put(bundle, pair.getFirst(), pair.getSecond());
        }
        return bundle;
    }

    private static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof CharSequence) {
            bundle.putString(key, value.toString());
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Map) {
            bundle.putBundle(key, toBundle(pairsOf((Map<?, ?>) value)));
        } else if (value instanceof Collection) {
            ArrayList<Parcelable> bundles = new ArrayList<>();
            ArrayList<String> strings = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                if (item instanceof Map) {
                    bundles.add(toBundle(pairsOf((Map<?, ?>) item)));
                } else if (item instanceof Bundle) {
                    bundles.add((Bundle) item);
                } else if (item instanceof CharSequence) {
                    strings.add(item.toString());
                } else {
                    throw new IllegalArgumentException("Illegal value type " + (item == null ? null : item.getClass().getCanonicalName()) + " in list for key \"" + key + '"');
                }
            }
            if (!bundles.isEmpty() && !strings.isEmpty()) {
                throw new IllegalArgumentException("Mixed list for key \"" + key + '"');
            }
            if (strings.isEmpty()) {
                bundle.putParcelableArray(key, bundles.toArray(new Parcelable[0]));
            } else {
                bundle.putStringArray(key, strings.toArray(new String[0]));
            }
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + '"');
        }
    }

    private static List<Pair<String, ?>> pairsOf(Map<?, ?> map) {
        List<Pair<String, ?>> pairs = new ArrayList<>(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            pairs.add(new Pair<>(String.valueOf(entry.getKey()), entry.getValue()));
        }
        return pairs;
    }

    /**
     * Registers a callback for the end of the engine start. The start is over when this is
     * called, so a runnable callback runs at once.
     */
    public static void attach(Object callback) {
        STARTUP_CALLBACKS.add(callback);
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    /**
     * Keeps the storage whose times the LIN statistics sender schedules by.
     */
    public static void initSenderFactory(SchedulerStorage settings) {
        senderSettings = settings;
    }

    private static Object enumOf(Class<?> type, int id) {
        EnumLookup lookup = EnumCache.forClass(type);
        Object value = lookup.values.get(id);
        if (value == null) {
            value = lookup.defaultValue;
            if (value == null) {
                throw new IllegalArgumentException("No value for " + id + " found in " + type.getSimpleName());
            }
        }
        return value;
    }

    private static Object newInstance(Class<?> type) throws DataTransferObjectException {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DataTransferObjectException(e);
        }
    }
}

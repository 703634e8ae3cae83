/*
 * Reads and writes fields of one wrapped object by name through reflection, and resolves enum
 * constants by class name. Field lookups go through findField, which stores each resolved Field in
 * a static map shared by all instances, keyed on the target's runtime class and the field name.
 * Reflection failures are rethrown wrapped in ReflectionException.
 */
package reflect;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.dorrarex.components.reflection.ReflectionException;

public final class ReflectionAccessor {
    // Declared fields looked up so far, keyed by owner class and field name.
    public static final HashMap fieldCache;

    public final Object target;

    static {
        new HashMap();
        fieldCache = new HashMap();
    }

    public ReflectionAccessor(Object target) {
        this.target = target;
    }

    /**
     * Loads the class through this class's loader; a missing class, an unknown constant or a class
     * that is not an enum each surfaces as ReflectionException.
     */
    public static Enum getEnumValue(String className, String constantName) throws ReflectionException {
        try {
            return Enum.valueOf((Class) ReflectionAccessor.class.getClassLoader().loadClass(className), constantName);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        }
    }

    public final <T> T getFieldValue(String fieldName) throws ReflectionException {
        try {
            return (T) findField(fieldName).get(this.target);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e2) {
            throw new ReflectionException(e2);
        }
    }

    public final Field findField(String fieldName) throws ReflectionException {
        Class cls = this.target.getClass();
        ClassFieldKey key = new ClassFieldKey(cls, fieldName);
        Field field = (Field) fieldCache.get(key);
        if (field == null) {
            try {
                // Only fields declared directly on the runtime class are found; inherited ones
                // raise NoSuchFieldException.
                field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldCache.put(key, field);
            } catch (NoSuchFieldException e) {
                throw new ReflectionException(e);
            }
        }
        return field;
    }

    public final void setFieldValue(Object value, String fieldName) throws ReflectionException {
        try {
            // The value must fit the field's type; set rejects a mismatch with an unchecked
            // IllegalArgumentException, which is not caught here.
            findField(fieldName).set(this.target, value);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }
}

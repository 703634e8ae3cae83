/*
 * Wraps a value for reflective access and offers static helpers that load classes by name through
 * this class's own class loader. The helpers create instances, look up enum constants, read or
 * write fields and call constructors, and each checked reflection failure is rethrown as
 * ReflectionException. Field and method lookups are cached in two static maps keyed by class and
 * name, plus parameter types for methods. Each cached member has already been made accessible, so
 * private members work on repeat calls without a new search.
 */
package unnamed;

import com.dorrarex.components.reflection.ReflectionException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class Reflector<T> {
    public final T value;
    private static final HashMap methodCache = new HashMap();
    private static final HashMap fieldCache = new HashMap();

    public Reflector(T t) {
        this.value = t;
    }

    public static <T> Reflector<T> wrap(T t) {
        return new Reflector<>(t);
    }

    /**
     * Class.newInstance needs a no-argument constructor the caller can reach; a missing one or an
     * abstract class gives InstantiationException, which is wrapped like the other failures.
     */
    private static <T> Reflector<T> instantiate(Class<T> cls) throws ReflectionException {
        try {
            return new Reflector<>(cls.newInstance());
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        } catch (ClassCastException e2) {
            throw new ReflectionException(e2);
        } catch (IllegalAccessException e3) {
            throw new ReflectionException(e3);
        }
    }

    public static <T> Reflector<T> instantiateByName(String str) throws ReflectionException {
        try {
            return instantiate((Class<T>) Reflector.class.getClassLoader().loadClass(str));
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    private static <E extends Enum<E>> Reflector<E> findEnum(Class<E> cls, String str) throws ReflectionException {
        try {
            return new Reflector<>(Enum.valueOf(cls, str));
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (ClassCastException e2) {
            throw new ReflectionException(e2);
        }
    }

    /**
     * Loads the enum class by name, then finds the constant by its exact name; an unknown class
     * and an unknown constant both end as ReflectionException.
     */
    private static <E extends Enum> Reflector<E> findEnumByName(String str, String str2) throws ReflectionException {
        try {
            return findEnum((Class) Reflector.class.getClassLoader().loadClass(str), str2);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    public static ConstructorRef loadClassSpec(String str) throws ReflectionException {
        try {
            return new ConstructorRef(Reflector.class.getClassLoader().loadClass(str));
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    public final <E> E getFieldValue(String str) throws ReflectionException {
        try {
            // The field is looked up on the runtime class of the wrapped value, and
            // getDeclaredField sees only fields declared in that class itself, so a field
            // inherited from a superclass is not found.
            return (E) findField(this.value.getClass(), str).get(this.value);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e2) {
            throw new ReflectionException(e2);
        }
    }

    public final void setFieldValue(String str, Object obj) throws ReflectionException {
        try {
            findField(this.value.getClass(), str).set(this.value, obj);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    public static <E extends Enum<?>> E getEnumValue(String str, String str2) throws ReflectionException {
        return (E) findEnumByName(str, str2).value;
    }

    public static Object construct(Class cls, ConstructorRef constructorRef) throws ReflectionException {
        // The reference's tag is the member name and its recorded types pick the overload; the
        // recorded values are then passed in the same order.
        Constructor constructor = (Constructor) findMethod(cls, constructorRef.tag, (Class[]) constructorRef.argTypes.toArray(new Class[constructorRef.argTypes.size()]));
        try {
            return constructor.newInstance(constructorRef.argValues.toArray(new Object[constructorRef.argValues.size()]));
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e2) {
            throw new ReflectionException(e2);
        } catch (InvocationTargetException e3) {
            throw new ReflectionException(e3);
        } catch (InstantiationException e4) {
            throw new ReflectionException(e4);
        }
    }

    public static boolean isInstanceOf(Event2 event2, String str) {
        try {
            // Uses Class.forName rather than this class's loader, unlike the other helpers, and
            // returns false instead of throwing when the class cannot be found.
            return Class.forName(str).isInstance(event2);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static <T extends AccessibleObject> T findMethod(Class<?> cls, String str, Class<?>[] clsArr) throws ReflectionException {
        MethodSignatureKey methodSignatureKey = new MethodSignatureKey(cls, str, clsArr);
        AccessibleObject accessibleObject = (AccessibleObject) methodCache.get(methodSignatureKey);
        try {
            if (accessibleObject == null) {
                // The name <init> selects a constructor through getConstructor, which returns only
                // public constructors; any other name is looked up as a method declared directly
                // in the class.
                accessibleObject = str.equals("<init>") ? cls.getConstructor(clsArr) : cls.getDeclaredMethod(str, clsArr);
                // Accessibility is set once before caching, so later cache hits skip both the
                // search and this call.
                accessibleObject.setAccessible(true);
                methodCache.put(methodSignatureKey, accessibleObject);
            }
            return (T) accessibleObject;
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }
    }

    private static Field findField(Class<?> cls, String str) throws ReflectionException {
        MethodKey methodKey = new MethodKey(cls, str);
        Field field = (Field) fieldCache.get(methodKey);
        if (field == null) {
            try {
                field = cls.getDeclaredField(str);
                field.setAccessible(true);
                fieldCache.put(methodKey, field);
            } catch (NoSuchFieldException e) {
                throw new ReflectionException(e);
            }
        }
        return field;
    }
}

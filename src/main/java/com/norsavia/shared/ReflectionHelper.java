package com.norsavia.shared;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods the platform hides from the SDK's compile-time API.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /**
     * Calls the named method without arguments (args null or empty) or with the given ones,
     * looking it up by name and argument count on the object's class and its superclasses.
     * Returns the method's result, or null when the object is null, no such method exists or the
     * call fails.
     */
    public static Object callMethod(Object target, String methodName, Object[] args) {
        if (target == null) {
            return null;
        }
        final int argCount = args == null ? 0 : args.length;
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == argCount) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, argCount == 0 ? new Object[0] : args);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                            | SecurityException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}

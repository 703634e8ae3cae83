package reflection;

import java.lang.reflect.Method;

/**
 * Looks up optional classes and methods by name, for parts that may be missing from a build.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * The method of the named class with the given parameter types, or null when the class or the
     * method does not exist.
     */
    public static Method findMethod(String className, String methodName, Class<?>[] parameterTypes) {
        try {
            Class<?> cls = Class.forName(className);
            return cls.getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}

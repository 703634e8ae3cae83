/*
 * Identifies a method by declaring class, name and parameter types, so each overload gets its own
 * key in hashed lookups.
 */
package unnamed;

import java.util.Arrays;

final class MethodSignatureKey {
    private final Class<?> declaringClass;
    private final String methodName;
    private final Class<?>[] parameterTypes;

    /*package*/ MethodSignatureKey(Class<?> declaringClass, String methodName, Class<?>[] parameterTypes) {
        this.declaringClass = declaringClass;
        this.methodName = methodName;
        // The array is stored without copying, so changing it after the key enters a hash map
        // would change its hash.
        this.parameterTypes = parameterTypes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MethodSignatureKey other = (MethodSignatureKey) o;

        if (!declaringClass.equals(other.declaringClass)) return false;
        if (!methodName.equals(other.methodName)) return false;
        //noinspection RedundantIfStatement
        if (!Arrays.equals(parameterTypes, other.parameterTypes)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = declaringClass.hashCode();
        result = 31 * result + methodName.hashCode();
        // Arrays.hashCode and Arrays.equals compare element by element, so separately built arrays
        // of the same types match, and a null array hashes to 0.
        result = 31 * result + Arrays.hashCode(parameterTypes);
        return result;
    }
}

/*
 * Identifies a method by declaring class and name only, with value equality and a matching hash,
 * so all overloads of one name share a key.
 */
package unnamed;

final class MethodKey {
    private final Class<?> declaringClass;
    private final String methodName;

    /*package*/ MethodKey(Class<?> declaringClass, String methodName) {
        this.declaringClass = declaringClass;
        this.methodName = methodName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MethodKey methodKey = (MethodKey) o;

        if (!declaringClass.equals(methodKey.declaringClass)) return false;
        //noinspection RedundantIfStatement
        if (!methodName.equals(methodKey.methodName)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null, since equals and hashCode dereference them.
        return 31 * declaringClass.hashCode() + methodName.hashCode();
    }
}

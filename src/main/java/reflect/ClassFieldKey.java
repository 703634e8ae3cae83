/*
 * Pairs a class with a field name to key a cache of looked-up fields; equality and hash both
 * combine the two parts.
 */
package reflect;

public final class ClassFieldKey {

    public final String fieldName;

    public final Class owner;

    public ClassFieldKey(Class owner, String fieldName) {
        this.owner = owner;
        this.fieldName = fieldName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ClassFieldKey.class != obj.getClass()) {
            return false;
        }
        ClassFieldKey other = (ClassFieldKey) obj;
        if (this.owner.equals(other.owner)) {
            return this.fieldName.equals(other.fieldName);
        }
        return false;
    }

    public final int hashCode() {
        // Owner hash times 31 plus name hash; a null owner or name throws here and in equals.
        return this.fieldName.hashCode() + (this.owner.hashCode() * 31);
    }
}

// Stand-in for kotlin-reflect's MemberSignature (served, but not constructible from Kotlin there):
// the JVM signature of one member, its name followed by its descriptor, e.g. "foo(I)V"; equal
// signatures are equal keys.
package kotlin.reflect.jvm.internal.impl.load.kotlin;

public final class w_2 {
    public final String signature;

    public w_2(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof w_2 && signature.equals(((w_2) other).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return signature;
    }
}

// Stand-in for kotlin-reflect's method annotation visitor (served, but a local class of
// AbstractBinaryClassAnnotationAndConstantLoader there): the visitor of one method, made by the
// member visitor for the method's signature.
package kotlin.reflect.jvm.internal.impl.load.kotlin;

public final class b_2 {
    /** The member visitor that made this one. */
    public final Object owner;
    /** Name and descriptor of the visited method. */
    public final w_2 signature;

    public b_2(Object owner, w_2 signature) {
        this.owner = owner;
        this.signature = signature;
    }
}

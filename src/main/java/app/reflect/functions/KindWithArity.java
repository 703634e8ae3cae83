/*
 * Immutable value pairing a function class kind with an arity. Equality, hashing and text all use
 * just these two fields, so equal instances always hash alike and the type can serve as a map key.
 */
package app.reflect.functions;

import app.util.SharedHelpers;
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

public final class KindWithArity {
    public final int arity;
    public final FunctionClassKind kind;

    public KindWithArity(FunctionClassKind kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KindWithArity)) {
            return false;
        }
        KindWithArity kindWithArity = (KindWithArity) obj;
        // The kind is compared with ==, so two instances match only when both hold the same kind
        // object and the same arity.
        return this.kind == kindWithArity.kind && this.arity == kindWithArity.arity;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix; for example, arity 2 gives kind.hashCode() * 31 + 2.
        return (this.kind.hashCode() * 31) + this.arity;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KindWithArity(kind=");
        sb.append(this.kind);
        sb.append(", arity=");
        // SharedHelpers is given the builder, the arity and ')' to end the text, giving a form
        // like KindWithArity(kind=K, arity=2).
        return SharedHelpers.INSTANCE.appendIntAndChar(sb, this.arity, ')');
    }
}

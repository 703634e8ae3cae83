// Stand-in for kotlin-reflect's TypeDeserializer (its served constructor takes the internal
// DeserializationContext): the type deserializer of one deserialization context, chained to the
// deserializer of the enclosing context.
package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class z_2 {
    public final Object context;
    public final z_2 parent;
    public final List<?> typeParameterProtos;
    public final String debugName;
    public final String containerPresentation;

    public z_2(Object context, z_2 parent, List<?> typeParameterProtos, String debugName,
            String containerPresentation) {
        this.context = context;
        this.parent = parent;
        this.typeParameterProtos = typeParameterProtos == null
                ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(typeParameterProtos));
        this.debugName = debugName;
        this.containerPresentation = containerPresentation;
    }

    /** The type parameters of this deserializer and of every enclosing one, innermost first. */
    public List<Object> getOwnAndParentTypeParameters() {
        List<Object> all = new ArrayList<>();
        for (z_2 d = this; d != null; d = d.parent) {
            all.addAll(d.typeParameterProtos);
        }
        return all;
    }

    @Override
    public String toString() {
        return debugName + (parent == null ? "" : ". Child of " + parent.debugName);
    }
}

// Stand-in for kotlin-reflect's MemberDeserializer (its served constructor takes the internal
// DeserializationContext): the member deserializer bound to one deserialization context.
package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

public final class r_2 {
    public final Object context;

    public r_2(Object context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        this.context = context;
    }
}

/*
 * Parses one kind of Kotlin metadata protobuf message; the kind is chosen when the object is built
 * and fixed afterwards. The kind number picks which message type's PARSER receives the stream: 0
 * to 19 cover the ProtoBuf messages, 20 to 22 the JVM signature messages, and any other number
 * falls through to StringTableTypes. Because it extends AbstractParser, that base class's parse
 * methods route through parsePartialFrom here, so one instance acts as a complete parser for its
 * chosen type.
 */
package app.protobuf;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoMessageFactory extends AbstractParser {
    /**
     * Selects the target message type; it is final, so an instance always produces the same type.
     */
    public final int kind;

    /**
     * Any int is accepted; values outside 0 to 22 are not rejected but select StringTableTypes.
     */
    public ProtoMessageFactory(int i) {
        this.kind = i;
    }

    /**
     * Passes the stream and extension registry through unchanged to the chosen parser. As a
     * partial parse, it returns the message without checking required fields and leaves that to
     * the calling parse method. For example, kind 7 yields a ProtoBuf.Function.
     */
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        switch (this.kind) {
            case 0:
                return ProtoBuf.Annotation.PARSER.parsePartialFrom(input, extensionRegistry);
            case 1:
                return ProtoBuf.Class.PARSER.parsePartialFrom(input, extensionRegistry);
            case 2:
                return ProtoBuf.Constructor.PARSER.parsePartialFrom(input, extensionRegistry);
            case 3:
                return ProtoBuf.Contract.PARSER.parsePartialFrom(input, extensionRegistry);
            case 4:
                return ProtoBuf.Effect.PARSER.parsePartialFrom(input, extensionRegistry);
            case 5:
                return ProtoBuf.EnumEntry.PARSER.parsePartialFrom(input, extensionRegistry);
            case 6:
                return ProtoBuf.Expression.PARSER.parsePartialFrom(input, extensionRegistry);
            case 7:
                return ProtoBuf.Function.PARSER.parsePartialFrom(input, extensionRegistry);
            case 8:
                return ProtoBuf.Package.PARSER.parsePartialFrom(input, extensionRegistry);
            case 9:
                return ProtoBuf.PackageFragment.PARSER.parsePartialFrom(input, extensionRegistry);
            case 10:
                return ProtoBuf.Property.PARSER.parsePartialFrom(input, extensionRegistry);
            case 11:
                return ProtoBuf.QualifiedNameTable.PARSER.parsePartialFrom(input, extensionRegistry);
            case 12:
                return ProtoBuf.StringTable.PARSER.parsePartialFrom(input, extensionRegistry);
            case 13:
                return ProtoBuf.Type.PARSER.parsePartialFrom(input, extensionRegistry);
            case 14:
                return ProtoBuf.TypeAlias.PARSER.parsePartialFrom(input, extensionRegistry);
            case 15:
                return ProtoBuf.TypeParameter.PARSER.parsePartialFrom(input, extensionRegistry);
            case 16:
                return ProtoBuf.TypeTable.PARSER.parsePartialFrom(input, extensionRegistry);
            case 17:
                return ProtoBuf.ValueParameter.PARSER.parsePartialFrom(input, extensionRegistry);
            case 18:
                return ProtoBuf.VersionRequirement.PARSER.parsePartialFrom(input, extensionRegistry);
            case 19:
                return ProtoBuf.VersionRequirementTable.PARSER.parsePartialFrom(input, extensionRegistry);
            case 20:
                return JvmProtoBuf.JvmFieldSignature.PARSER.parsePartialFrom(input, extensionRegistry);
            case 21:
                return JvmProtoBuf.JvmMethodSignature.PARSER.parsePartialFrom(input, extensionRegistry);
            case 22:
                return JvmProtoBuf.JvmPropertySignature.PARSER.parsePartialFrom(input, extensionRegistry);
            // A catch-all rather than an error: kinds 23, -1 and 100 all parse as
            // JvmProtoBuf.StringTableTypes.
            default:
                return JvmProtoBuf.StringTableTypes.PARSER.parsePartialFrom(input, extensionRegistry);
        }
    }
}

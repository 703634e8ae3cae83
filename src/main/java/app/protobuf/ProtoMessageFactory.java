package app.protobuf;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Contract;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Effect;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Expression;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$PackageFragment;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$QualifiedNameTable;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$StringTable;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeAlias;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeTable;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$VersionRequirement;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$VersionRequirementTable;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf$JvmFieldSignature;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf$JvmMethodSignature;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf$JvmPropertySignature;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf$StringTableTypes;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/**
 * One parser class serves many Kotlin metadata message types. The kind fixed at construction
 * decides which type every parse produces.
 */
public final class ProtoMessageFactory extends AbstractParser {
    /**
     * Kinds 0 to 19 select ProtoBuf message types and 20 to 22 select JVM signature types. Any
     * other value, including a negative one, yields StringTableTypes.
     */
    public final int kind;

    /**
     * There is no range check, so an unlisted kind is accepted and falls through to the default
     * branch.
     */
    public ProtoMessageFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // These case numbers are the contract with callers that pass a fixed kind. For example,
        // new ProtoMessageFactory(7) parses Function messages, so renumbering changes what
        // existing callers receive.
        switch (this.kind) {
            case 0:
                return new ProtoBuf$Annotation(input, extensionRegistry);
            case 1:
                return new ProtoBuf$Class(input, extensionRegistry);
            case 2:
                return new ProtoBuf$Constructor(input, extensionRegistry);
            case 3:
                return new ProtoBuf$Contract(input, extensionRegistry);
            case 4:
                return new ProtoBuf$Effect(input, extensionRegistry);
            case 5:
                return new ProtoBuf$EnumEntry(input, extensionRegistry);
            case 6:
                return new ProtoBuf$Expression(input, extensionRegistry);
            case 7:
                return new ProtoBuf$Function(input, extensionRegistry);
            case 8:
                return new ProtoBuf$Package(input, extensionRegistry);
            case 9:
                return new ProtoBuf$PackageFragment(input, extensionRegistry);
            case 10:
                return new ProtoBuf$Property(input, extensionRegistry);
            case 11:
                return new ProtoBuf$QualifiedNameTable(input, extensionRegistry);
            case 12:
                return new ProtoBuf$StringTable(input, extensionRegistry);
            case 13:
                return new ProtoBuf$Type(input, extensionRegistry);
            case 14:
                return new ProtoBuf$TypeAlias(input, extensionRegistry);
            case 15:
                return new ProtoBuf$TypeParameter(input, extensionRegistry);
            case 16:
                return new ProtoBuf$TypeTable(input, extensionRegistry);
            case 17:
                return new ProtoBuf$ValueParameter(input, extensionRegistry);
            case 18:
                return new ProtoBuf$VersionRequirement(input, extensionRegistry);
            case 19:
                return new ProtoBuf$VersionRequirementTable(input, extensionRegistry);
            case 20:
                return new JvmProtoBuf$JvmFieldSignature(input, extensionRegistry);
            case 21:
                return new JvmProtoBuf$JvmMethodSignature(input, extensionRegistry);
            case 22:
                return new JvmProtoBuf$JvmPropertySignature(input, extensionRegistry);
            // Catch-all for kind 23 and every other unlisted value.
            default:
                return new JvmProtoBuf$StringTableTypes(input, extensionRegistry);
        }
    }
}

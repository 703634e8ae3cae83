package app.util4;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable;

/**
 * Reads kotlin-reflect's version requirement tables, whose factory Kotlin code cannot call.
 */
final class VersionRequirementTables {
    private VersionRequirementTables() {
    }

    static VersionRequirementTable empty() {
        return VersionRequirementTable.Companion.getEMPTY();
    }

    static VersionRequirementTable of(ProtoBuf.VersionRequirementTable table) {
        return VersionRequirementTable.Companion.create(table);
    }
}

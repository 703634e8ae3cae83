package annotations.model;

import app.commands.AdminMessage;

import app.core3.ClassInfo;

/**
 * Fixed pairing of a ClassInfo with an AdminMessage, with no logic.
 */
public final class DescriptorPair {
    public final ClassInfo descriptor;
    public final AdminMessage typeInfo;

    public DescriptorPair(ClassInfo descriptor, AdminMessage typeInfo) {
        this.descriptor = descriptor;
        this.typeInfo = typeInfo;
    }
}

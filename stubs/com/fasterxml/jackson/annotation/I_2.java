// Stand-in for a Jackson annotations type-name base under an obfuscated name (jackson-annotations has no class of that name): a kind that names the type it is serialized as.
package com.fasterxml.jackson.annotation;

public abstract class I_2 {
    /** Feature bits of the kind. */
    public final int flags;

    protected I_2(int flags) {
        this.flags = flags;
    }

    /** The name the kind is serialized under. */
    public abstract String v();
}

// Stand-in for a Jackson databind state holder under an obfuscated name (jackson-databind has no class of that name): the registration flag, rules and white list that a copy of a SIM white-list state takes over.
package com.fasterxml.jackson.databind.util;

import java.io.Serializable;

public class y_2 {
    /** The rules, by SIM. */
    public final Serializable b;
    /** The white list. */
    public final Object c;
    /** True while the source is registered for package removals. */
    public final boolean d;

    public y_2(Serializable b, Object c, boolean d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}

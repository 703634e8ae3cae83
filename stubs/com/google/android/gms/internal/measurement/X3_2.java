// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the require function of the rules interpreter, answering a module of the table by its name.
package com.google.android.gms.internal.measurement;

import java.util.List;
import java.util.Map;

public final class X3_2 extends p_2 {
    private final b2_2 table;

    public X3_2(b2_2 table) {
        super("require");
        this.table = table;
    }

    @Override
    public o_2 a(Object scope, List<o_2> arguments) {
        if (arguments.isEmpty() || !(table.a instanceof Map)) {
            return o_2.a0;
        }
        Object module = ((Map<?, ?>) table.a).get(String.valueOf(arguments.get(0)));
        return module instanceof o_2 ? (o_2) module : o_2.a0;
    }
}

// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a statement list of the measurement rules interpreter.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class f_2 implements o_2 {
    private final List<o_2> statements = new ArrayList<>();

    public f_2(List<o_2> statements) {
        this.statements.addAll(statements);
    }

    /** The indices of the statements, in order. */
    public Iterator<Integer> B() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < statements.size(); i++) {
            indices.add(i);
        }
        return indices.iterator();
    }

    public o_2 s(int index) {
        return statements.get(index);
    }
}

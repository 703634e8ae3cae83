// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a small two-slot holder that the app's code shares across roles: a kind, two values, and, for kind 4, a text buffer whose listeners run on each change.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class o1_2 {
    public final int a;
    public Object b;
    public Object c;

    public o1_2(int kind) {
        this.a = kind;
        switch (kind) {
            case 1:
                b = new HashMap<>();
                c = new HashSet<>();
                break;
            case 4:
                b = new StringBuilder();
                c = new ArrayList<>();
                break;
            default:
                break;
        }
    }

    public o1_2(Object b) {
        this.a = -1;
        this.b = b;
    }

    public o1_2(Object b, Object c) {
        this.a = -2;
        this.b = b;
        this.c = c;
    }

    /** Runs each listener held in c. */
    public void b() {
        if (c instanceof List) {
            for (Object listener : new ArrayList<>((List<?>) c)) {
                if (listener instanceof Runnable) {
                    ((Runnable) listener).run();
                }
            }
        }
    }
}

// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one group of interpreter operations (arithmetic, logic, loops, ...), listing the operations it handles.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class t_2 {
    public final int group;
    public final List<zzbv> a = new ArrayList<>();

    public t_2(int group) {
        this.group = group;
    }
}

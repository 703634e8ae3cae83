package com.dorrarex.issues;

import androidx.lifecycle.D_2;

import java.util.List;

public final class LiveDataSetter implements Ub.b_2 {
    public final int kind;
    public final D_2 liveData;

    public LiveDataSetter(D_2 liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        // Label order doesn't matter. Kind 0 expects a List and every other kind an Integer; a
        // mismatched value throws ClassCastException.
        switch (kind) {
            default:
                Integer i = (Integer) obj;
                liveData.i(i);
                return;
            case 0:
                List l = (List) obj;
                liveData.i((List) l);
        }
    }
}

/*
 * Consumer that posts each item to a MutableLiveData, cast to List for kind 0 and to Integer for
 * any other kind.
 */
package com.dorrarex.issues;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class LiveDataSetter implements io.reactivex.functions.Consumer {
    public final int kind;
    public final MutableLiveData liveData;

    public LiveDataSetter(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            default:
                Integer i = (Integer) obj;
                // postValue may be called from any thread, which the io and computation streams
                // need; of several quick posts, observers may see only the latest.
                liveData.postValue(i);
                return;
            case 0:
                List l = (List) obj;
                liveData.postValue(l);
        }
    }
}

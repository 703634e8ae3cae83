/*
 * A ViewModel holding an IntObjectMap of entries, plus a shared NewInstanceFactory for creating
 * view models through their no-argument constructors. onCleared inspects the entries when the
 * model is destroyed.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.util.SharedHelpers;
import util.IntObjectMap;

public final class ClearableViewModel extends ViewModel {
    public static final ViewModelProvider.Factory POOL = new ViewModelProvider.NewInstanceFactory();
    public final IntObjectMap entries = new IntObjectMap();

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        IntObjectMap intObjectMap = this.entries;
        int size = intObjectMap.size;
        // When entries exist, the first value goes to SharedHelpers.rejectNonNullObject, and the
        // branch then ends with throw null. Only an empty map reaches the reset below.
        if (size > 0) {
            SharedHelpers.rejectNonNullObject(intObjectMap.values[0]);
            throw null;
        }
        Object[] values = intObjectMap.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        intObjectMap.size = 0;
    }
}

/*
 * Holds a list of objects and a list of folders, at least one of them non-empty; otherwise
 * construction throws IllegalStateException, and a null object list becomes an empty list.
 */
package app.antivirus;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class QuarantineObjectPair {
    public final List objects;
    public final List folders;

    public QuarantineObjectPair(ArrayList arrayList, ArrayList arrayList2) {
        if ((arrayList == null || arrayList.isEmpty()) && arrayList2.isEmpty()) {
            throw new IllegalStateException("At least on of the lists shouldn't be empty".toString());
        }
        this.objects = arrayList == null ? EmptyList.INSTANCE : arrayList;
        this.folders = arrayList2;
    }
}

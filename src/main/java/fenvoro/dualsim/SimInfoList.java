/*
 * Puts one of several backing containers behind a single Iterable, and kind decides how data is
 * read: 0 is a CopyOnWriteArrayList, 1 gives a JSONObject's keys, 2 gives a Map's values, 3 gives
 * the present values of an Iterable of Optional, and any other kind gives a copy of an ArrayList.
 * The source constructor fills kind 0 in one of two ways. It either copies the SIMs once, or hands
 * the source an unmodifiable view of an empty live list for the source to fill.
 */
package fenvoro.dualsim;

import android.os.Build;

import com.google.common.base.Optional;
import com.norsavia.fenvoro.dualsim.DualSimState;
import com.norsavia.fenvoro.dualsim.DualSimState.SimIdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bouncycastle.util.Selector;
import org.json.JSONObject;

public class SimInfoList implements Iterable {

    /**
     * Fixed at construction. The no-arg constructor uses 2 and leaves data null, which iterator
     * treats as empty.
     */
    public final int kind;
    /**
     * Public and not final, so it can be replaced. It must stay the type that kind expects, or
     * iterator throws ClassCastException.
     */
    public Object data;

    public SimInfoList() {
        kind = 2;
    }

    /**
     * With a null predicate this returns a full copy; otherwise it returns a new list of the items
     * for which v.match is true. data must be an ArrayList.
     */
    public ArrayList filter(Selector v) {
        ArrayList items = (ArrayList) this.data;
        if (v == null) {
            return new ArrayList(items);
        }
        ArrayList result = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (v.match(next)) {
                result.add(next);
            }
        }
        return result;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0: return ((CopyOnWriteArrayList) data).iterator();
            case 1: return ((JSONObject) data).keys();
            case 2: {
                Map map = (Map) this.data;
                return map == null
                        ? Collections.emptyIterator()
                        : ((Map) this.data).values().iterator();
            }
            case 3: return Optional.presentInstances((Iterable) this.data).iterator();
            // Kind 4, from the ArrayList constructor, and any unlisted kind iterate over a fresh
            // copy, so changes to data during iteration do not reach the iterator.
            default: return filter(null).iterator();
        }
    }

    public SimInfoList(Object obj, int kind) {
        this.kind = kind;
        this.data = obj;
    }

    public SimInfoList(ArrayList arrayList) {
        this.kind = 4;
        this.data = new ArrayList(arrayList);
    }

    public SimInfoList(SimInfoSource source) {
        this.kind = 0;
        // Either copy the SIMs once, or let the source fill a live list with the id type chosen for this platform level
        boolean live;
        switch (source.getSimIdType()) {
            case IMSI:
                // An IMSI source on API 29 gets a live list, while an ICC source on API 29 is
                // copied once.
                live = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                break;
            case ICC:
                live = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                break;
            case SUB_ID:
                live = false;
                break;
            default:
                throw new IllegalArgumentException("Unknown SIM type: " + source.getSimIdType());
        }
        if (!live) {
            // This is a snapshot, so later changes in the source are not seen here.
            this.data = new CopyOnWriteArrayList(source.getSims());
            return;
        }
        CopyOnWriteArrayList list = new CopyOnWriteArrayList();
        this.data = list;
        int sdk = Build.VERSION.SDK_INT;
        // The source receives a read-only view of the same list that data holds. The id type is
        // SUB_ID from API 30, ICC at 29 and IMSI below 29.
        source.fetchSims(
                Collections.unmodifiableList(list),
                sdk >= 30 ? DualSimState.SimIdType.SUB_ID
                        : sdk >= 29 ? DualSimState.SimIdType.ICC : DualSimState.SimIdType.IMSI
        );
    }
}

// Stand-in for the bookkeeping of androidx.activity's ActivityResultRegistry (activity, private there): request codes, keys, callbacks and pending results.
package androidx.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class g {
    /** Request code to key. */
    public final Map<Integer, String> a = new LinkedHashMap<>();
    /** Key to request code. */
    public final Map<String, Integer> b = new LinkedHashMap<>();
    /** Key to the lifecycle container of its callback. */
    public final Map<String, Object> c = new LinkedHashMap<>();
    /** Keys that were launched and wait for a result. */
    public final List<String> d = new ArrayList<>();
    /** Key to callback. */
    public final Map<String, Object> e = new LinkedHashMap<>();
    /** Results parsed before a callback was registered. */
    public final Map<String, Object> f = new HashMap<>();
    /** Raw results waiting for their key. */
    public final Bundle g = new Bundle();
}

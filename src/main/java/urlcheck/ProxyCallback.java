package urlcheck;

import accessibility2.ComponentHolder;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Takes the address text read from a browser, as (package, text), and tells the holder's
 * listeners about it. Text that repeats the last one reported for the same package within one
 * {@code unit} is dropped.
 */
public final class ProxyCallback {
    private final TimeUnit unit;
    private final ComponentHolder holder;
    private final Map<String, String> lastText = new HashMap<>();
    private final Map<String, Long> lastTime = new HashMap<>();

    public ProxyCallback(TimeUnit unit, ComponentHolder holder) {
        this.unit = unit;
        this.holder = holder;
    }

    public void submit(Pair<String, String> item) {
        String packageName = item.first;
        String text = item.second;
        long now = System.nanoTime();
        synchronized (this) {
            Long previous = lastTime.get(packageName);
            if (previous != null && TextUtils.equals(lastText.get(packageName), text)
                    && now - previous < unit.toNanos(1)) {
                return;
            }
            lastText.put(packageName, text);
            lastTime.put(packageName, now);
        }
        holder.notifyListeners(packageName, text);
    }
}

package unnamed;

import com.dorrarex.kts.antitheft.QueueItem;

/**
 * Given new items for a stored queue: they are kept and then processed.
 */
public interface QueueItemsListener {
    void onItemsUpdated(QueueItem[] items);
}

package observers;

import androidx.recyclerview.widget.RecyclerView;

/** Tells the observers of an adapter that a range of its items changed. */
public final class ItemRangeNotifier {
    private final RecyclerView.Adapter<?> adapter;

    public ItemRangeNotifier(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void notifyRangeChanged(int positionStart, Object payload, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }
}

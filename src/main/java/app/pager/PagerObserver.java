package app.pager;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.SharedStateHolder;

/**
 * Watches the adapter of a pager: any change of its items may change which page actions
 * (forward, backward) are offered, so they are set up again.
 */
public final class PagerObserver extends RecyclerView.AdapterDataObserver {
    public final SharedStateHolder holder;
    public final int kind;

    public PagerObserver(SharedStateHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        this.holder.setupAccessibilityActions();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}

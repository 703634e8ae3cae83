// Stand-in for a piece of appcompat's obfuscated build (no served class has this shape): a list
// scroll listener that shows a divider view while more items lie below the visible part of the
// list (kind 1) or above it (kind 0), and hides it otherwise.
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AbsListView;

public final class u0_2 implements AbsListView.OnScrollListener {
    private final View divider;
    private final int kind;

    public u0_2(View divider, int kind) {
        this.divider = divider;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (divider == null) {
            return;
        }
        boolean moreHidden = kind == 1
                ? view.canScrollVertically(1)
                : view.canScrollVertically(-1);
        divider.setVisibility(moreHidden ? View.VISIBLE : View.INVISIBLE);
    }
}

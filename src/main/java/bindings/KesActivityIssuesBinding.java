package bindings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import H0.IssueViewBinding;

/**
 * The views of the issues screen: its coordinator layout, the list of issues and the toolbar.
 */
public final class KesActivityIssuesBinding implements IssueViewBinding {
    public final CoordinatorLayout root;
    public final RecyclerView recycler;
    public final Toolbar toolbar;

    public KesActivityIssuesBinding(CoordinatorLayout root, RecyclerView recycler, Toolbar toolbar) {
        this.root = root;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

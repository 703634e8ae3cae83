package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import H0.IssueViewBinding;

/**
 * The views of a screen laid out in a coordinator layout: the layout, the container the screen
 * swaps its scenes in and the toolbar.
 */
public final class ActivityLayoutBinding implements IssueViewBinding {
    public final CoordinatorLayout root;
    public final CoordinatorLayout coordinatorLayout;
    public final LinearLayout sceneRoot;
    public final Toolbar toolbar;

    public ActivityLayoutBinding(CoordinatorLayout root, CoordinatorLayout coordinatorLayout, LinearLayout sceneRoot, Toolbar toolbar) {
        this.root = root;
        this.coordinatorLayout = coordinatorLayout;
        this.sceneRoot = sceneRoot;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import binding.ViewBindingHolder;

/**
 * The views of the screen that picks a file or folder to scan.
 */
public final class ScanObjectSelectionBinding {
    public final CoordinatorLayout root;
    /** The card with the button that scans the selected object. */
    public final ViewBindingHolder filesAndFoldersSelectionCardBinding;
    public final FrameLayout folderNavigationFragment;
    public final Toolbar toolbar;

    public ScanObjectSelectionBinding(CoordinatorLayout root, ViewBindingHolder filesAndFoldersSelectionCardBinding,
            FrameLayout folderNavigationFragment, Toolbar toolbar) {
        this.root = root;
        this.filesAndFoldersSelectionCardBinding = filesAndFoldersSelectionCardBinding;
        this.folderNavigationFragment = folderNavigationFragment;
        this.toolbar = toolbar;
    }
}

package layouts;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import H0.IssueViewBinding;

/**
 * The views of the card on which the user picks a file or folder to scan: the card and the button
 * that starts the scan of the selected object.
 */
public final class SelectionCardBinding implements IssueViewBinding {
    public final ConstraintLayout root;
    public final Button button;

    public SelectionCardBinding(ConstraintLayout root, Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

package cards;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import H0.IssueViewBinding;

/**
 * The views of the bases update card while no update runs: the release date of the bases, the
 * time of the last update and the button that starts one. The kind names the layout variant it
 * was bound from.
 */
public final class UpdateDatabaseIdleSceneBinding implements IssueViewBinding {
    public final CardView root;
    public final TextView basesReleaseDateText;
    public final TextView lastUpdateText;
    public final Button updateButton;
    public final int kind;

    public UpdateDatabaseIdleSceneBinding(CardView root, TextView basesReleaseDateText, TextView lastUpdateText, Button updateButton, int kind) {
        this.root = root;
        this.basesReleaseDateText = basesReleaseDateText;
        this.lastUpdateText = lastUpdateText;
        this.updateButton = updateButton;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

package layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import H0.IssueViewBinding;

/**
 * The views of the bases update card while an update runs: the button that cancels it, the time
 * the update has taken and its status line. The kind names the layout variant it was bound from.
 */
public final class UpdateDatabaseInProgressSceneBinding implements IssueViewBinding {
    public final CardView root;
    public final Button cancelButton;
    public final TextView updateTimeView;
    public final TextView updateStatusView;
    public final int kind;

    public UpdateDatabaseInProgressSceneBinding(CardView root, Button cancelButton, TextView updateTimeView, TextView updateStatusView, int kind) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.updateTimeView = updateTimeView;
        this.updateStatusView = updateStatusView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

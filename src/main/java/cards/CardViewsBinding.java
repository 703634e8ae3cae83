package cards;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import H0.IssueViewBinding;

/**
 * The views of the bases update card while an update runs: the cancel button, the time the
 * update has taken and its status text. The kind names the layout variant it was bound from.
 */
public final class CardViewsBinding implements IssueViewBinding {
    public final CardView root;
    public final Button cancelButton;
    public final TextView execTimeText;
    public final TextView updateStatusText;
    public final int kind;

    public CardViewsBinding(CardView root, Button cancelButton, TextView execTimeText, TextView updateStatusText, int kind) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.execTimeText = execTimeText;
        this.updateStatusText = updateStatusText;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

package common;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import H0.IssueViewBinding;

/**
 * The views of the scan result card: its root and the texts that show the result.
 */
public final class ResultHolder implements IssueViewBinding {
    public CardView root;
    public TextView execTimeText;
    public TextView foundThreatsText;
    public TextView processedThreatsText;
    public TextView scanTitle;
    public TextView scannedObjectsText;
    public TextView skippedText;
    public TextView statusText;

    @Override
    public View getRoot() {
        return root;
    }
}

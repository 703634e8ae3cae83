package app.panels;

import android.view.View;

/**
 * Expands and collapses a panel view: an expanded panel is shown, a collapsed one is gone.
 */
public class PanelController {
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    public final View panel;

    public PanelController(View panel) {
        this.panel = panel;
    }

    public void setExpanded(boolean expanded) {
        panel.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /** The state the panel shows now: expanded while it is visible. */
    public static int stateOf(View panel) {
        return panel.getVisibility() == View.VISIBLE ? STATE_EXPANDED : STATE_COLLAPSED;
    }
}

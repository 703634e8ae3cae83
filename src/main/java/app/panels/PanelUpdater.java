package app.panels;

import android.view.View;

/**
 * Brings a panel's look in line with a state of {@link PanelController}: an expanded panel is
 * shown fully opaque, a collapsed one is hidden, fading when asked to animate.
 */
public class PanelUpdater {
    private static final long FADE_MILLIS = 200L;

    public final View panel;

    public PanelUpdater(View panel) {
        this.panel = panel;
    }

    public void apply(int state, boolean animate) {
        boolean expanded = state == PanelController.STATE_EXPANDED;
        panel.animate().cancel();
        if (!animate) {
            panel.setAlpha(expanded ? 1f : 0f);
            panel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            return;
        }
        if (expanded) {
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(1f).setDuration(FADE_MILLIS).start();
        } else {
            panel.animate().alpha(0f).setDuration(FADE_MILLIS)
                    .withEndAction(() -> panel.setVisibility(View.GONE)).start();
        }
    }
}

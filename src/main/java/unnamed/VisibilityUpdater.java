package unnamed;

import android.view.View;

/**
 * True shows the progress bar and hides the content, false does the reverse. Must run on the UI
 * thread.
 */
public final class VisibilityUpdater implements Runnable {
    private SettingsDetailFragment owner;
    private boolean visible;

    public VisibilityUpdater(SettingsDetailFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        this.owner.progressBar.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        this.owner.contentView.setVisibility(!this.visible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Switches a detail fragment between its progress bar and its content, so exactly one of them is
 * shown.
 */
package unnamed;

public final class VisibilityUpdater implements Runnable {
    private SettingsDetailFragment owner;
    private boolean visible;

    public VisibilityUpdater(SettingsDetailFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE. With visible true, the bar shows and the content
        // is removed from layout.
        this.owner.progressBar.setVisibility(this.visible ? 0 : 8);
        this.owner.contentView.setVisibility(!this.visible ? 0 : 8);
    }
}

/*
 * Runs on the scheduler thread after the anti-spam screen builds its items. If feature 6 is
 * disabled, it switches off items 2 to 4; otherwise it enables them by the saved mode.
 */
package unnamed;

final class AntiSpamLoader implements Runnable {
    private AntiSpamSettingsDetail owner;
    private int mode;

    AntiSpamLoader(AntiSpamSettingsDetail owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!AppContext.getEventRouter().features.isEnabled(6)) {
            this.owner.refreshItem(2, false);
            this.owner.refreshItem(3, false);
            this.owner.refreshItem(4, false);
        } else {
            this.owner.applyMode(this.mode);
        }
        // Skipped when the view has not been built yet. The swap from progress bar back to content
        // is posted to the layout, not done on this thread.
        if (this.owner.rootLayout != null) {
            this.owner.rootLayout.post(new VisibilityUpdater(this.owner, false));
        }
    }
}

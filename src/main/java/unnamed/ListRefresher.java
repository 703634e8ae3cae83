/*
 * Tells the owner's adapter that its data changed, so the list redraws.
 */
package unnamed;

final class ListRefresher implements Runnable {
    private SettingsDetailFragment owner;

    ListRefresher(SettingsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}

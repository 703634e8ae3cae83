/*
 * Refreshes the list adapter; addItems posts it to the UI thread when a refresh point is reached.
 */
package unnamed;

/**
 * Обновлялка UI
 */
public final class NotifyDataRunnable implements Runnable {
    private QuarantineFragment owner;

    NotifyDataRunnable(QuarantineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter2.notifyDataSetChanged();
    }
}

/*
 * Shows the seconds left in a countdown as the view's prefix plus hours, minutes and seconds, or
 * shows the view's stopped text once time reaches zero.
 */
package unnamed;

import com.dorrarex.components.views.CountDownTextView;

public final class CountDownTextUpdater implements TickListener {

    private CountDownTextView view;

    private CountDownTextUpdater(CountDownTextView view) {
        this.view = view;
    }

    public CountDownTextUpdater(CountDownTextView view, firewallsupport.AccessTag tag) {
        this(view);
    }

    @Override
    public final void onTick(long timeLeft) {
        // When no stopped text is set, zero time shows the prefix and 00:00:00.
        if (timeLeft <= 0L && view.timerStoppedText != null) {
            view.setText(view.timerStoppedText);
        } else {
            // Example: 3725 seconds gives 62 total minutes, so 1 hour, 2 minutes and 5 seconds,
            // shown as 01:02:05.
            long totalMinutes = timeLeft / 60L;
            long hours = totalMinutes / 60L;
            long minutes = totalMinutes % 60L;
            long seconds = timeLeft % 60L;
            view.setText(view.prefix
                    + String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }
    }
}

package app.updater2;

import android.view.View;
import androidx.core.widget.NestedScrollView;

/**
 * Something that runs while its screen is shown: started when the screen shows, stopped when it
 * goes.
 */
public interface ScreenLifecycle {
    void start();

    void stop();

    /**
     * Shows the top divider while the content is scrolled away from its top, and the bottom
     * divider while more content lies below, updating both as the view scrolls.
     */
    static void bindScrollView(final NestedScrollView scrollView, final View topDivider, final View bottomDivider) {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                topDivider.setVisibility(scrollView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
                bottomDivider.setVisibility(scrollView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                update.run();
            }
        });
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                update.run();
            }
        });
        update.run();
    }
}

package app.view;

import android.app.Activity;
import android.graphics.Point;
import com.dorrarex.view.ScreenOrientation;

/**
 * Reads how an activity's screen is held.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The orientation of the activity's display area: wider than high is landscape, higher than
     * wide portrait, and equal sides square.
     */
    public static ScreenOrientation getScreenOrientation(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        if (size.x == size.y) {
            return ScreenOrientation.Square;
        }
        return size.x > size.y ? ScreenOrientation.Landscape : ScreenOrientation.Portrait;
    }
}

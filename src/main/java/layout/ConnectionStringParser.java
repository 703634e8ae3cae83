package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bar at the bottom of the screen that keeps its content clear of the system bars: the bottom,
 * left and right system window insets it is given are added to the padding it was laid out with.
 */
public class ConnectionStringParser extends FrameLayout {
    /** The system window insets last received, in pixels. */
    public int bottomInset;
    public int leftInset;
    public int rightInset;

    private final int basePaddingLeft;
    private final int basePaddingRight;
    private final int basePaddingBottom;

    public ConnectionStringParser(Context context) {
        this(context, null);
    }

    public ConnectionStringParser(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
    }

    /** Pads the bar by the insets last stored and lays it out again. */
    public void applyInsets() {
        setPadding(basePaddingLeft + leftInset, getPaddingTop(),
                basePaddingRight + rightInset, basePaddingBottom + bottomInset);
        requestLayout();
    }
}

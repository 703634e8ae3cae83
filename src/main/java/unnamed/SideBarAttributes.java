/*
 * Reads the sidebar's XML attributes into a plain holder and rejects layouts that omit either
 * child view id. Defaults are a Left position, Push style, zero offset and -1 for both ids, which
 * means "not set". fromAttributes overwrites only the attributes present in the XML, recycles the
 * TypedArray, then validates.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorrarex.components.views.sidebar.SideBarSlidingViewPosition;
import com.dorrarex.components.views.sidebar.SideBarSlidingViewStyle;

public final class SideBarAttributes {
    /**
     * Pixel size read from a dimension attribute; SlidingViewOffsets starts all its offsets here
     * and SlidingViewStateUpdater toggles visibility when it is 0 or less.
     */
    public int offset = 0;
    public int mainViewId = -1;
    public int slidingViewId = -1;
    public SideBarSlidingViewPosition position;
    public SideBarSlidingViewStyle style;

    private SideBarAttributes() {
        this.position = SideBarSlidingViewPosition.Left;
        this.style = SideBarSlidingViewStyle.Push;
    }

    public static SideBarAttributes fromAttributes(Context context, AttributeSet attrs) {
        SideBarAttributes params = new SideBarAttributes();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ShieldStyleables.SideBarLayout);

        try {
            for (int i = 0; i < typedArray.getIndexCount(); ++i) {
                // getIndex yields the attribute's position in the styleable array, so these cases
                // depend on ShieldStyleables.SideBarLayout keeping that order; other indexes are
                // ignored.
                switch (typedArray.getIndex(i)) {
                    case 0:
                        params.slidingViewId = typedArray.getResourceId(i, -1);
                        break;
                    case 1:
                        params.mainViewId = typedArray.getResourceId(i, -1);
                        break;
                    case 2:
                        // A missing value falls back to 0 before the enum lookup.
                        params.style = SideBarSlidingViewStyle.getById(typedArray.getInt(i, 0));
                        break;
                    case 3:
                        params.offset = typedArray.getDimensionPixelSize(i, 0);
                        break;
                    case 4:
                        params.position = SideBarSlidingViewPosition.getById(typedArray.getInt(i, 0));
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle();
        }

        validate(params);
        return params;
    }

    /**
     * The main view id is checked first, so when both ids are missing the message names the main
     * view.
     */
    public static void validate(SideBarAttributes params) {
        if (params.mainViewId == -1) {
            throw new IllegalArgumentException("Main view id must be set!");
        } else if (params.slidingViewId == -1) {
            throw new IllegalArgumentException("Sliding view id must be set!");
        }
    }
}

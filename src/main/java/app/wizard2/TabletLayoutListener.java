/*
 * Gives the agreements page's root_content view the tablet width and top and bottom padding
 * whenever the screen orientation reported for the hosting activity changes. The stored
 * orientation starts out null, and every later layout with an unchanged orientation returns early.
 */
package app.wizard2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.view.DimenResources;
import com.dorrarex.view.ScreenOrientation;
import com.evvania.ViewIds;

import app.antivirus2.UiUtils;
import app.view.ViewFinder;

@SuppressWarnings("FieldCanBeLocal")
public final class TabletLayoutListener implements View.OnLayoutChangeListener {

    public final Resources resources;
    public final View rootView;

    public ScreenOrientation orientation;

    public TabletLayoutListener(Resources resources, View rootView) {
        this.resources = resources;
        this.rootView = rootView;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        final Context context = v.getContext();
        // A non-Activity context is reported as a debug check, and the layout is left untouched.
        if (!(context instanceof Activity)) {
            UiUtils.reportDebugCheck("Activity as context expected");
            return;
        }

        final ScreenOrientation nextOrientation = ViewFinder.getScreenOrientation((Activity) context);
        if (orientation == nextOrientation) {
            return;
        }
        // Stored before resizing, so the layout pass that setLayoutParams triggers finds the same
        // orientation and returns early.
        orientation = nextOrientation;

        final int width = resources.getDimensionPixelSize(
                DimenResources.wizard_agr_tablet_layout_width);
        final View contentView = rootView.findViewById(ViewIds.root_content);
        final ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = width;
        contentView.setLayoutParams(params);
        final int paddingTopBottom = resources.getDimensionPixelSize(
                DimenResources.wizard_agr_tablet_layout_top_bottom_padding);
        // Left and right padding are kept; only top and bottom take the tablet value.
        contentView.setPadding(contentView.getPaddingLeft(), paddingTopBottom,
                contentView.getPaddingRight(), paddingTopBottom);
    }
}

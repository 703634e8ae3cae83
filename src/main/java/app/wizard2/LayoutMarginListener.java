/*
 * Moves the given view lower when the page content is short. On each layout whose height (bottom
 * minus top) differs from the value stored in lastWidth, it sets the view's top margin to the gap
 * between that height and the root_content height, but only when the content is shorter.
 * AgreementsStep attaches it on non-tablet devices with the continue button.
 */
package app.wizard2;

import android.view.View;
import android.view.ViewGroup;

import com.evvania.ViewIds;

public final class LayoutMarginListener implements View.OnLayoutChangeListener {

    public final View contentView;

    public int lastWidth;

    public LayoutMarginListener(View contentView) {
        this.contentView = contentView;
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
            int oldBottom) {
        final int width = bottom - top;
        // An unchanged height returns early, so re-layouts triggered by setLayoutParams below do
        // not repeat the work.
        if (lastWidth == width) {
            return;
        }
        lastWidth = width;

        // Сдвигаем вид вниз, если содержимое ниже доступной высоты
        final View rootContent = v.findViewById(ViewIds.root_content);
        final int contentHeight = rootContent.getHeight();
        // For example, a height of 1800 with content 1500 gives a top margin of 300. Content of
        // 1900 leaves the margin as it was.
        if (contentHeight < width) {
            final ViewGroup.MarginLayoutParams params
                    = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            params.topMargin = width - contentHeight;
            contentView.setLayoutParams(params);
        }
    }
}

/*
 * Shows or hides two scroll-hint arrows for a wizard scroll view; the fragment registers it as the
 * view's scroll observer, and each onScroll call updates both arrows from the given offset.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dorrarex.kts.gui.wizard.WizardScrollView;

final class ArrowScrollObserver implements ScrollObserver {
    private WizardScrollView scrollView;
    private WizardStepFragment fragment;
    private ImageView upArrow;
    private ImageView downArrow;

    ArrowScrollObserver(WizardStepFragment wizardFragment, ImageView imageView, ImageView imageView2, WizardScrollView wizardScrollView) {
        this.fragment = wizardFragment;
        this.upArrow = imageView;
        this.downArrow = imageView2;
        this.scrollView = wizardScrollView;
    }

    @Override
    public final void onScroll(int scrollY) {
        // The up arrow appears as soon as the content is scrolled away from the top.
        this.upArrow.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE);
        // The down arrow stays visible while content height minus offset exceeds the viewport:
        // content 1200, offset 500, viewport 600 gives 700 > 600, so more lies below. 0 and 4 are
        // VISIBLE and INVISIBLE.
        this.downArrow.setVisibility((this.scrollView.getChildAt(0).getMeasuredHeight() - scrollY) > this.scrollView.getMeasuredHeight() ? 0 : 4);
    }
}

package homebinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import H0.IssueViewBinding;

/**
 * The views of the home screen layout (fragment_navigation_home).
 */
public final class FragmentNavigationHomeBinding implements IssueViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView homeBg;
    public final ImageView iconState;
    public final TextView issueCount;
    public final LinearLayout issuesLayout;
    public final TextView protectedText;

    public FragmentNavigationHomeBinding(ConstraintLayout rootView, AppCompatImageView homeBg, ImageView iconState,
                                         TextView issueCount, LinearLayout issuesLayout, TextView protectedText) {
        this.rootView = rootView;
        this.homeBg = homeBg;
        this.iconState = iconState;
        this.issueCount = issueCount;
        this.issuesLayout = issuesLayout;
        this.protectedText = protectedText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

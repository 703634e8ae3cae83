package H0;

import android.view.View;

/**
 * The views of one inflated layout, reached from the layout's root view.
 */
public interface IssueViewBinding {
    View getRoot();
}

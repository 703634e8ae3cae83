/*
 * Holds the views of a screen rooted at a CoordinatorLayout: a nested SelectionCardBinding for an
 * included layout, and a FrameLayout for content. getRoot returns the coordinator. It has no
 * inflate method, so its caller must find the views and pass them in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import H0.IssueViewBinding;
import layouts.SelectionCardBinding;

public final class CoordinatorLayoutBinding implements IssueViewBinding {
   public final CoordinatorLayout coordinator;
   public final FrameLayout contentFrame;
   public final SelectionCardBinding includedLayout;

   public CoordinatorLayoutBinding(CoordinatorLayout coordinator, SelectionCardBinding includedLayout, FrameLayout contentFrame, Toolbar toolbar) {
      this.coordinator = coordinator;
      this.includedLayout = includedLayout;
      this.contentFrame = contentFrame;
   }

   @Override
   public View getRoot() {
      return this.coordinator;
   }
}

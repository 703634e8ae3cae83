/*
 * Holds a ConstraintLayout root and five child views for IssueViewBinding users, and getRoot
 * returns that root. It has no inflate method, so whoever creates it must find every view itself
 * and pass them in the constructor's parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import H0.IssueViewBinding;

public final class ConstraintLayoutBinding implements IssueViewBinding {
   public final AppCompatImageView avatar;
   public final ImageView badge;
   public final LinearLayout container;
   public final ConstraintLayout root;
   public final TextView subtitle;
   public final TextView title;

   public ConstraintLayoutBinding(ConstraintLayout root, AppCompatImageView avatar, ImageView badge, TextView title, LinearLayout container, TextView subtitle) {
      this.root = root;
      this.avatar = avatar;
      this.badge = badge;
      this.title = title;
      this.container = container;
      this.subtitle = subtitle;
   }

   @Override
   public View getRoot() {
      return this.root;
   }
}

/*
 * Holds the views of the policy issue card, which adds a countdown view and a guideline to the
 * issue card, and inflates that card from its layout. inflate reuses CardViewBinding.required for
 * each lookup and fills the constructor by position. As a result, title holds li_issue_area,
 * detail holds li_issue_description and footer holds li_issue_title, and reordering the ids in the
 * call reassigns the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import com.dorrarex.components.views.CountDownTextView;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import H0.IssueViewBinding;

public final class CountDownCardBinding implements IssueViewBinding {
   public final CountDownTextView countdown;
   public final TextView detail;
   public final TextView footer;
   public final Guideline guideline;
   public final AppCompatTextView message;
   public final Button negativeButton;
   public final Button positiveButton;
   public final TextView title;
   public final CardView view;

   public CountDownCardBinding(CardView view, TextView title, Guideline guideline, Button positiveButton, Button negativeButton, AppCompatTextView message, TextView detail, CountDownTextView countdown, TextView footer) {
      this.view = view;
      this.title = title;
      this.guideline = guideline;
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.message = message;
      this.detail = detail;
      this.countdown = countdown;
      this.footer = footer;
   }

   @Override
   public View getRoot() {
      return this.view;
   }

   /** Inflates the policy issue card with its countdown (layout kes_li_policy_issue) and binds its views. */
   public static CountDownCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false returns the card itself, which the CardView cast
      // requires. The card is added to parent afterwards only when asked, and parent must then be
      // non-null.
      View view = inflater.inflate(LayoutIds.kes_li_policy_issue, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      // Each lookup throws NullPointerException naming the id if that child is missing, and a
      // child of the wrong class fails the inferred cast here with ClassCastException.
      return new CountDownCardBinding((CardView) view,
            CardViewBinding.required(view, ViewIds.li_issue_area),
            CardViewBinding.required(view, ViewIds.li_issue_bottom_guideline),
            CardViewBinding.required(view, ViewIds.li_issue_button_hide),
            CardViewBinding.required(view, ViewIds.li_issue_button_solve),
            CardViewBinding.required(view, ViewIds.li_issue_date),
            CardViewBinding.required(view, ViewIds.li_issue_description),
            CardViewBinding.required(view, ViewIds.li_issue_timer),
            CardViewBinding.required(view, ViewIds.li_issue_title));
   }
}

/*
 * Holds the views of the issue card and inflates that card from its layout. inflate looks up each
 * child by id through required, which fails fast with the missing id's resource name. It then
 * passes the views to the constructor in order, so the id order in that call decides which view
 * ends up in which field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import H0.IssueViewBinding;

public final class CardViewBinding implements IssueViewBinding {
   public final TextView caption;
   public final TextView heading;
   public final TextView hint;
   public final AppCompatTextView message;
   public final Button negativeButton;
   public final Button positiveButton;
   public final CardView root;
   public final TextView status;
   public final TextView subheading;

   public CardViewBinding(CardView root, TextView heading, TextView subheading, TextView caption, Button positiveButton, Button negativeButton, AppCompatTextView message, TextView status, TextView hint) {
      this.root = root;
      this.heading = heading;
      this.subheading = subheading;
      this.caption = caption;
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.message = message;
      this.status = status;
      this.hint = hint;
   }

   @Override
   public View getRoot() {
      return this.root;
   }

   /** Inflates the issue card (layout kes_li_issue) and binds its views. */
   public static CardViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false returns the card itself, which the CardView cast
      // needs. The card is added to parent afterwards only when asked, and parent must then be
      // non-null.
      View view = inflater.inflate(LayoutIds.kes_li_issue, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      // Fields are filled by position, so heading holds li_issue_additional_info, positiveButton
      // holds li_issue_button_hide and hint holds li_issue_title. A child of the wrong class fails
      // the inferred cast here with ClassCastException.
      return new CardViewBinding((CardView) view,
            required(view, ViewIds.li_issue_additional_info), required(view, ViewIds.li_issue_admin_comment),
            required(view, ViewIds.li_issue_area), required(view, ViewIds.li_issue_button_hide),
            required(view, ViewIds.li_issue_button_solve), required(view, ViewIds.li_issue_date),
            required(view, ViewIds.li_issue_description), required(view, ViewIds.li_issue_title));
   }

   /** The child with the given id; a missing one throws NullPointerException naming it. */
   static <T extends View> T required(View root, int id) {
      T view = root.findViewById(id);
      if (view == null) {
         throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
      }
      return view;
   }
}

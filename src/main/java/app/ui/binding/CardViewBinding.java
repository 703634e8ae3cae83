package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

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
}

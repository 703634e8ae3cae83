package antivirus.ui;

import android.widget.TextView;

import app.ui.binding.BindingOwner;

public final class TextViewHelper {
    public final BindingOwner owner;

    public TextViewHelper(BindingOwner owner) {
        this.owner = owner;
    }

    /**
     * Shows the view (0 is View.VISIBLE) before setting the text. An unknown resource id throws
     * before the view is changed.
     */
    public static void setTextResource(TextView textView, int i) {
        String string = textView.getResources().getString(i);
        textView.setVisibility(0);
        textView.setText(string);
    }
}

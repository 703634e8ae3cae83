package app.fields;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * A password field with a toggle that shows the text in plain form; the toggle is drawn selected
 * while the password is visible.
 */
public final class PasswordField {
    public final EditText textView;
    public final View toggle;

    public PasswordField(EditText textView, View toggle) {
        this.textView = textView;
        this.toggle = toggle;
        refresh();
    }

    public void refresh() {
        toggle.setSelected(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}

package app.fields;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A text field with a clear button that shows only while the field holds text.
 */
public final class ClearableField {
    public final EditText editText;
    public final View clearButton;

    public ClearableField(EditText editText, View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        refresh();
    }

    public void refresh() {
        Editable text = editText.getText();
        clearButton.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

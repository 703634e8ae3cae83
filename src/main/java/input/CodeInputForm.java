package input;

import android.view.View;

/**
 * A code entry form: the field the code is typed into, the submit button and the progress view
 * shown while an entered code is checked.
 */
public final class CodeInputForm {
    public final CodeInput codeInput;
    public final View submitButton;
    public final View progressView;
    /** True while an entered code is being checked. */
    public boolean isChecking;

    public CodeInputForm(CodeInput codeInput, View submitButton, View progressView) {
        this.codeInput = codeInput;
        this.submitButton = submitButton;
        this.progressView = progressView;
    }

    /** Lets the user type into the code field, or stops it. */
    public void setInputEnabled(boolean enabled) {
        codeInput.setEnabled(enabled);
    }

    /** The code field: the view that takes the input, and the characters typed so far. */
    public static final class CodeInput {
        public final View view;
        public final StringBuilder buffer = new StringBuilder();

        public CodeInput(View view) {
            this.view = view;
        }

        public void setEnabled(boolean enabled) {
            view.setEnabled(enabled);
        }
    }
}

/*
 * Keeps the editor's save button enabled only while at least one of the phone and text fields
 * holds some text, and checks again after every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvania.R;
import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ListItemTextWatcher implements TextWatcher {
  private AntiSpamListItemActivity activity;

private ListItemTextWatcher(AntiSpamListItemActivity antiSpamListItemActivity) {
    this.activity = antiSpamListItemActivity;
  }

  // The second argument only tells this constructor apart from the private one.
  public ListItemTextWatcher(AntiSpamListItemActivity antiSpamListItemActivity, CloseActivityClickListener marker) {
    this(antiSpamListItemActivity);
  }

  @Override
  public final void afterTextChanged(Editable s) {
	// The flag is true when both fields are null or empty, and a true flag disables the button.
	// For example, an empty phone field with text "hi" enables it. The text is not trimmed here,
	// so a single space counts as content.
	boolean enableBtn = ((AntiSpamListItemActivity.getPhoneNumberEdit(this.activity).getText() == null || AntiSpamListItemActivity.getPhoneNumberEdit(this.activity).getText().toString().length() == 0) && (AntiSpamListItemActivity.getTextEdit(this.activity).getText() == null || AntiSpamListItemActivity.getTextEdit(this.activity).getText().toString().length() == 0)) ? true : false;
    if (enableBtn)
      this.activity.findViewById(R.id.dialog_positive_button).setEnabled(false);
    else
      this.activity.findViewById(R.id.dialog_positive_button).setEnabled(true);
  }

  /**
   * Only the final text matters, so the other two callbacks are empty.
   */
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}

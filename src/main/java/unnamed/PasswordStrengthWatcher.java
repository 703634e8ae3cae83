/*
 * Checks a password field as the user types and shows its strength in a separate text view, with a
 * key icon above an HTML-formatted message. The constructor stores four message resource ids and
 * runs validation once. Each validation picks one of four cases and passes its control state, icon
 * and message id to one display routine, which also reports the state to the form through the
 * inherited setter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.kts.gui.controls.EditUtils;
import com.evvania.R;

public final class PasswordStrengthWatcher extends ValidatingTextWatcher
{

	private final int emptyMessageId;
	private final FormOwner owner;
	private final TextView messageView;
	private final int shortMessageId;
	private final int strongMessageId;
	private final int weakMessageId;

	public PasswordStrengthWatcher(EditText edittext, TextView textview, FormOwner formowner, int emptyId, int shortId, int weakId, int strongId)
	{
		super(edittext, null);
		messageView = textview;
		emptyMessageId = emptyId;
		shortMessageId = shortId;
		weakMessageId = weakId;
		strongMessageId = strongId;
		owner = formowner;
		// Validating here makes the message and state match any text already in the field before
		// the first edit.
		validate();
	}

	private void showState(EditUtils.FormControlDataStateNotifier.ControlDataState controldatastate, int i, int j)
	{
		Context context = messageView.getContext();
		Resources resources = context.getResources();
		TextView textview = messageView;
		Drawable drawable = resources.getDrawable(i);
		// The icon goes above the text, and the other three sides are cleared.
		textview.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		TextView textview1 = messageView;
		CharSequence s;
		// A message id of zero clears the text instead of looking up a string.
		if (j == 0)
			s = "";
		else
			s = Html.fromHtml(context.getString(j));
		textview1.setText(s);
		setControlState(controldatastate);
	}

	@Override
	protected final void validate()
	{
		String s = editText.getText().toString();
		// Checks run in order: blank, then under 8 characters, then the policy. For example, a
		// 7-character password is reported as short without reaching the policy, and only a strong
		// one is marked correct.
		if (StringUtils.isBlank(s))
			showState(EditUtils.FormControlDataStateNotifier.ControlDataState.INCORRECT, R.drawable.key_red, emptyMessageId);
		else
		if (s.length() < 8)
			showState(EditUtils.FormControlDataStateNotifier.ControlDataState.INCORRECT, R.drawable.key_red, shortMessageId);
		else
		if (PasswordPolicy.isStrong(s))
			showState(EditUtils.FormControlDataStateNotifier.ControlDataState.CORRECT, R.drawable.key_green, strongMessageId);
		else
			showState(EditUtils.FormControlDataStateNotifier.ControlDataState.INCORRECT, R.drawable.key_yellow, weakMessageId);
	}
}

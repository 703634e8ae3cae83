/*
 * Base TextWatcher tied to one EditText; the constructor registers it on the field and detach
 * removes it. It keeps a control data state that starts as NOT_INITED and that subclasses change
 * through setControlState. The before-change and on-change callbacks do nothing, leaving
 * afterTextChanged to subclasses.
 */
package unnamed;

import android.text.TextWatcher;
import android.widget.EditText;

import com.dorrarex.kts.gui.controls.EditUtils;

public abstract class FormControlTextWatcher
	implements TextWatcher
{

	private FormOwner owner;
	protected final EditText editText;
	private EditUtils.FormControlDataStateNotifier.ControlDataState controlState;

	protected final void setControlState(EditUtils.FormControlDataStateNotifier.ControlDataState controldatastate)
	{
		if (controlState != controldatastate)
			controlState = controldatastate;
	}

	public final void detach()
	{
		editText.removeTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public FormControlTextWatcher(EditText edittext, FormOwner formowner)
	{
		controlState = EditUtils.FormControlDataStateNotifier.ControlDataState.NOT_INITED;
		editText = edittext;
		owner = formowner;
		editText.addTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}

/*
 * Text watcher that re-runs the subclass's validate method after every edit to the watched field.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;

public abstract class ValidatingTextWatcher extends FormControlTextWatcher
{

	public ValidatingTextWatcher(EditText edittext, FormOwner formowner)
	{
		super(edittext, null);
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		validate();
	}

	protected abstract void validate();
}

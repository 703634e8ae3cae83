/*
 * Supplies the Dialog for a numeric id; ConfigurableDialogFragment falls back to a default dialog
 * when it gets null.
 */
package unnamed;

import android.app.Dialog;

public interface DialogProvider
{

	public abstract Dialog createDialog(int i);
}

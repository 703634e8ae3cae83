/*
 * Single listener type that handles both view clicks and check box changes for settings rows.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public interface SettingsItemListener extends View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

}

/*
 * Settings row that opens the full uninstall screen. Its item's condition is met only when
 * restrictions flag 11 is set.
 */
package unnamed;

import com.evvania.R;
import com.evvania.selfprotection.gui.UninstallActivity;
import com.evvania.selfprotection.gui.UninstallMode;

final class UninstallEntry implements ToggleAction
{
   private AdditionalSettingsFragment owner;

	UninstallEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final SettingsItem createItem()
	{
		// AdminPolicyCondition reads the setting on every check, so the condition follows changes
		// to the flag.
		return new ClickableItem(this.owner.context.getString(R.string.str_additional_remove_app_title), null, false,
				new AdminPolicyCondition());
	}
	
	@Override
	public final void onClick()
	{
		UninstallActivity.start(this.owner.fragment.getActivity(), UninstallMode.FromAdditionalFull);
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

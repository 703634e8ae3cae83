/*
 * Settings row for license details: createItem builds a clickable item with the license details
 * title, and onClick starts LicenseInfoActivity from the owner fragment's activity. It provides no
 * description text.
 */
package unnamed;

import android.content.Intent;

import com.evvania.R;
import com.evvania.activation.gui.LicenseInfoActivity;

final class LicenseEntry implements ToggleAction
{
	private AdditionalSettingsFragment owner;


	LicenseEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final SettingsItem createItem()
	{
		return new ClickableItem(this.owner.context.getString(R.string.str_additional_license_details_title), null, false);
	}
	
	@Override
	public final void onClick()
	{
		Intent intent = new Intent(this.owner.fragment.getActivity(), LicenseInfoActivity.class);
		this.owner.fragment.getActivity().startActivity(intent);
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

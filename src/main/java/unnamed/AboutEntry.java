/*
 * Supplies the settings row that opens the about screen: createItem builds a clickable item with
 * the about title, and onClick starts AboutActivity from the owner fragment's activity. The row
 * offers no description text.
 */
package unnamed;

import android.content.Intent;

import com.evvania.R;
import com.evvania.additional.gui.AboutActivity;

final class AboutEntry implements ToggleAction
{
   private AdditionalSettingsFragment owner;

	AboutEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final SettingsItem createItem()
	{
		return new ClickableItem(owner.context.getString(R.string.str_about_title), null, false);
	}
	
	@Override
	public final void onClick()
	{
		Intent intent = new Intent(owner.fragment.getActivity(), AboutActivity.class);

		owner.fragment.getActivity().startActivity(intent);
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

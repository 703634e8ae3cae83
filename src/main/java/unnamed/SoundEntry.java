/*
 * Settings toggle for the sound-enabled flag, stored as a Boolean under key 7 in settings section
 * 6. createItem builds a checkbox from the current value, and onClick inverts that value and saves
 * it.
 */
package unnamed;

import com.evvania.R;

final class SoundEntry implements ToggleAction
{
   private AdditionalSettingsFragment owner;

	SoundEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final SettingsItem createItem()
	{
		GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
		return new CheckBoxItem(owner.context.getString(R.string.str_additional_sound_enabled_title), owner.context.getString(R.string.str_additional_sound_enabled_subtitle), ((Boolean)  generalSettings.getValue(7)).booleanValue());
	}
	
	@Override
	public final void onClick()
	{
		GeneralSettings generalSettings = (GeneralSettings)Settings2.instance.getSection(6);
		// Holding the class lock makes the read, invert and save one step for any other code that
		// locks the same class.
		synchronized (GeneralSettings.class)
		{
			generalSettings.setValue(7, Boolean.valueOf(!((Boolean)generalSettings.getValue(7)).booleanValue()));
			generalSettings.save();
			return;
		}
	}
	
	@Override
	public final String getDescription(String format)
	{
		// Ignores the format and gives no description text.
		return null;
	}
}

/*
 * Check box row that shows and stores whether the status notification is enabled, kept as flag 6
 * of general settings section 6.
 */
package unnamed;

import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics;

final class NotificationsEntry extends TypedEntry<CheckBoxItem>
{
   private AdditionalSettingsFragment owner;

	NotificationsEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final CheckBoxItem createTypedItem()
	{
		GeneralSettings localGeneralSettings = (GeneralSettings) Settings2.instance.getSection(6);
		return new CheckBoxItem(owner.context.getString(R.string.str_additional_notifications_enabled_title),owner.context.getString(R.string.str_additional_notifications_enabled_subtitle),
				((Boolean) localGeneralSettings.getValue(6)).booleanValue());
	}

	@Override
	public final void onClick()
	{
		// The stored value comes from the item's checked field, not from inverting the saved flag.
		boolean i = ((CheckBoxItem)item).checked;
		GeneralSettings localGeneralSettings = (GeneralSettings) Settings2.instance.getSection(6);
		if(i)
		{
			// The write and save happen under the GeneralSettings class lock, which is the same
			// lock SoundEntry uses.
			synchronized(GeneralSettings.class)
			{
				localGeneralSettings.setValue(6, Boolean.valueOf(i));
				localGeneralSettings.save();
	        }
			// Turning the option on refreshes the notification and turning it off hides it. Either
			// way, the change is reported to analytics as a manual one.
			StatusNotification.updateNotification(false);
	    }
		else
		{
			synchronized(GeneralSettings.class)
	      {
	        localGeneralSettings.setValue(6, Boolean.valueOf(i));
	        localGeneralSettings.save();
	      }
			StatusNotification.hide();
	    }
		Analytics.Application.showNotificationsSet(i, "Manual");
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

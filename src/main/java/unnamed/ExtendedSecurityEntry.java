/*
 * Settings row offering removal of the platform's extended security app; the page adds it only on
 * supported Samsung devices. The title embeds a manufacturer-specific app name, the item's
 * condition requires that app to be installed, and a tap opens the uninstall screen in the mode
 * that removes only that app.
 */
package unnamed;

import android.content.Context;

import com.evvania.R;
import com.evvania.selfprotection.gui.UninstallActivity;
import com.evvania.selfprotection.gui.UninstallMode;

final class ExtendedSecurityEntry implements ToggleAction
{
   private AdditionalSettingsFragment owner;
	
	private final DeviceInfoContext appInfo;
	
	ExtendedSecurityEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
		this.appInfo = new DeviceInfoContext(this.owner.context);
	}
	
	@Override
	public final SettingsItem createItem()
	{
		DeviceInfoContext localIDeviceAdministrationInfo = this.appInfo;
		
		Object localObject;
		
		// On any other manufacturer, null is passed as the title's format argument.
		if (!DeviceInfoContext.manufacturer.equals("samsung"))
		{
			localObject = null;
		}
		else
		{
			localObject = localIDeviceAdministrationInfo.appContext.getString(R.string.str_ext_sec_app_name_samsung);
		}
		
		return new ClickableItem(owner.context.getString(R.string.str_additional_remove_patform_app_title, new Object[] { localObject }), null, false,
				new AppInstalledCondition(this.owner.context));
	}
	
	@Override
	public final void onClick()
	{
		UninstallActivity.start(this.owner.fragment.getActivity(), UninstallMode.FromAdditionalOnlyExtendedSecurityApp);
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

/*
 * Settings row that opens the certificates data screen from the owner fragment's activity. Its
 * item carries a condition bound to feature 68.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evvania.R;
import com.evvania.gui.endpoint.KMSCertificatesDataDialogActivity;

final class CertificatesEntry implements ToggleAction
{
   private AdditionalSettingsFragment owner;

	CertificatesEntry(AdditionalSettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final SettingsItem createItem()
	{
		// FixedSetting reads feature 68 from the event router's feature settings on every check.
		return new ClickableItem(this.owner.context.getString(R.string.str_additional_cert_title), null, false,
				new FixedSetting(68));
	}
	
	@Override
	public final void onClick()
	{
		Activity activity = this.owner.fragment.getActivity();
		activity.startActivity(new Intent(activity, KMSCertificatesDataDialogActivity.class));
	}
	
	@Override
	public final String getDescription(String format)
	{
		return null;
	}
}

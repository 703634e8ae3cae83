/*
 * When a GCM registration status upload finishes, sets anti-theft setting 31 to true.
 * ConnectivityChangeHandler reads this setting and then stops starting decryption checks.
 */
package unnamed;

import com.evvania.libadminkit.flow.PutGcmRegistrationStatusStrategy$Finished;

final class EnableFlagHandler implements EventListener<PutGcmRegistrationStatusStrategy$Finished> {
	@Override
	public final void onEvent(PutGcmRegistrationStatusStrategy$Finished event) {
		((AntiTheftSettings)Settings2.instance.getSection(2)).setValue(31, Boolean.valueOf(true));
		return;
	}
}

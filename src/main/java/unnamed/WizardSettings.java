/*
 * Declares the wizard progress defaults: current and next step 0, not completed, and start time 0
 * ms, passed to PrefsBase in this order.
 */
package unnamed;

public class WizardSettings  extends PrefsBase
{
	private static final SettingItem<?>[] defaults = new SettingItem[]
	{
		new SettingItem<Integer>("current_wizard_step", new Integer(0)),
		new SettingItem<Boolean>("wizard_completed", false),
		new SettingItem<Long>("wizard_start_time_in_ms", 0l),
		new SettingItem<Integer>("next_wizard_step", new Integer(0))
	};

	public WizardSettings()
	{
		super(defaults);
	}
}

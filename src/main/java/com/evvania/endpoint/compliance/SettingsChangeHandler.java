/*
 * Settings subscriber that schedules a PolicyCheckTask on each change: type 0 queues a reload of
 * policies from settings followed by a refresh, and any other type queues only a policy state
 * refresh.
 */
package com.evvania.endpoint.compliance;

import com.evvania.kmsshared.settings.SettingsSubscriber;

public final class SettingsChangeHandler implements SettingsSubscriber
{
	public final int type;
	public final DefaultComplianceService service;

	public SettingsChangeHandler(DefaultComplianceService owner, int id)
	{
		this.type = id;
		this.service = owner;
	}

	@Override
	public final void settingChanged()
	{
		switch (type)
		{
			case 0:
			{
				this.service.getScheduler().execute(new PolicyCheckTask(service, 2));
				break;
			}
			default:
			{
				this.service.getScheduler().execute(new PolicyCheckTask(service, 0));
				break;
			}
		}
	}
}

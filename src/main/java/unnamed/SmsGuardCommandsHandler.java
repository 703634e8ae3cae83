/*
 * Records reports for the SMS guard commands that arrive with a sync: code 45 for block, 44 for
 * find, and 46 with a localized description for a data wipe or a full wipe. When the commands are
 * absent, nothing is recorded, and any other wipe value adds no report.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$ReceivedCommands;

final class SmsGuardCommandsHandler implements EventListener<GeneralSyncStrategy$ReceivedCommands> {

	@Override
	public final void onEvent(GeneralSyncStrategy$ReceivedCommands event) {
		Settings.SMSGuardSettings.Commands commands = ((GeneralSyncStrategy$ReceivedCommands)event).getSmsGuardSettings().commands;
		if(commands != null) {
			if(commands.block) {
				Reports.add(45);
			}

			if(commands.find) {
				Reports.add(44);
			}

			switch(commands.wipe) {
			case DataWipe:
				Reports.add(46, KMSApplication.appContext.getString(com.evvania.R.string.str_event_details_wipe_command_received));
				break;
			case FullWipe:
				Reports.add(46, KMSApplication.appContext.getString(com.evvania.R.string.str_event_details_factory_reset_command_received));
				break;
			default:
				break;
			}
		}

		return;
	}
}

/*
 * Writes the HDS workspace and, in the same call, allows connection settings changes only when the
 * HDS flag is off or the workspace is null or empty. Both commits skip change events.
 */
package app.hds2

import app.featureflags.FeatureFlagChecker
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.kmsshared.settings.Settings

class WorkspaceUpdater(
	val settings: Settings,
	val flagsConfig: FeatureFlagChecker
)
{
	fun updateWorkspace(workspace: String?)
	{
		settings.hostedDiscoveryServiceSettings
			.edit()
			.setWorkspace(workspace)
			.commitWithoutEvent()

		settings.administrationSettings
			.edit()
			.setConnectionSettingsChangeAllowed(
				!flagsConfig.isEnabled(FeatureFlags.FEATURE_5452630_GET_SC_PARAMS_FROM_HDS)
				|| workspace == null
				|| workspace.isEmpty())
			.commitWithoutEvent()
	}
}

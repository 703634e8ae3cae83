/*
 * Exposes compliance data: the policies, the current violation map and the app-filtering
 * collections. setLastCheck lets ComplianceManager apply the punishments matched to a check date.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.Collection;
import java.util.Date;

public interface ComplianceState {
	Collection<AppIdentity> getAppEntries();

	void setLastCheck(Date date);

	Collection<MissingApp> getMissingApps();

	Collection<AppControlEntry> getAppControlEntries();

	Policies getPolicies();

	PolicyViolationMap getViolations();
}

/*
 * Brings two plugins in line with the current settings each time it runs. The copy-paste
 * restriction plugin is enabled exactly when the container settings in section 17 list at least
 * one container. The root detector is enabled exactly when some enterprise policy in section 11
 * has type CorporateSecurityOsNotRooted.
 */
package unnamed;

import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.kmsshared.KMSApplication;

import java.util.Iterator;

public final class PluginStateUpdater implements Runnable {
    private KMSApplication application;

    public PluginStateUpdater(KMSApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        if(((ContainersSettings) Settings2.instance.getSection(17)).containers.isEmpty()) {
            KMSApplication.getPluginManager(this.application).disablePlugin("com.evvania.kmsshared.CopyPasteRestrictionPlugin");
        } else {
            KMSApplication.getPluginManager(this.application).enablePlugin("com.evvania.kmsshared.CopyPasteRestrictionPlugin");
        }

        boolean rootCheckRequired = false;
        Iterator iterator = ((EnterpriseSettings)Settings2.instance.getSection(11)).getPolicies().getAll().iterator();

        while(iterator.hasNext()) {
            // The first matching policy ends the scan, and with no policies at all the detector is
            // disabled.
            if(((PolicyChecker)iterator.next()).policyData.type == PolicyType.CorporateSecurityOsNotRooted) {
                rootCheckRequired = true;
                break;
            }
        }

        if(rootCheckRequired) {
            KMSApplication.getPluginManager(this.application).enablePlugin("RootDetectorController");
        } else {
            KMSApplication.getPluginManager(this.application).disablePlugin("RootDetectorController");
        }

    }
}

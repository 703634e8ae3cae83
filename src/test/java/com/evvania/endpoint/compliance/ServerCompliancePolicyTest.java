package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertNotNull;

import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServerCompliancePolicyTest {

    /**
     * On a licensed device, an OS-version policy that the device breaks, given by "Synchronize",
     * is loaded by the started service and kept as a violation.
     */
    @Test(timeout = 60000)
    public void policyFromTheServerIsCheckedAndKept() throws Exception {
        Licence.activate();
        BehindSdk.start();
        ServerPolicy.sync("{\"Policies\": [{\"Type\": 5, \"Data\": {\"minOs\": \"2.3\", \"maxOs\": \"2.3.3\"},"
                + " \"Punishments\": [{\"Type\": 2, \"DelayMinutes\": 30}]}]}");

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        Object violation = null;
        while (violation == null) {
            service.getScheduler().submit(() -> { }).get();
            violation = service.getPunishmentState().violations.get(PolicyType.CorporateSecurityOsUpdated);
        }
        assertNotNull(violation);
    }
}

package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsVersionPolicyTest {

    /**
     * The OS-version policy compares the release (15 here) with its bounds as versions, so a
     * release inside "10.0".."16.0" keeps the rule, though "16.0" is not in the API-level table.
     */
    @Test
    public void releaseInsideTheRangeIsNoViolation() throws Exception {
        Policy.Data policy = new Policy.Data();
        policy.type = PolicyType.CorporateSecurityOsUpdated;
        policy.additional = new Policy.Data.Additional();
        policy.additional.minOsVersion = "10.0";
        policy.additional.maxOsVersion = "16.0";
        Policies.Data data = new Policies.Data();
        data.policies.add(policy);
        new Policies(data).save();

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        service.start();
        service.getScheduler().submit(() -> { }).get();

        PolicyChecker checker = service.findEnabledPolicy(PolicyType.CorporateSecurityOsUpdated);
        assertNotNull("stored policy loaded", checker);
        assertFalse("release within range", checker.isViolated());
    }
}

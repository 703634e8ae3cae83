package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsVersionPolicyTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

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

    /**
     * "12L" does not parse as a version, so the bounds are looked up in the API-level table, where
     * "9" is absent: the range cannot be checked and the policy reports a violation.
     */
    @Test
    public void boundMissingFromTheTableIsAViolation() throws Exception {
        Policy.Data policy = new Policy.Data();
        policy.type = PolicyType.CorporateSecurityOsUpdated;
        policy.additional = new Policy.Data.Additional();
        policy.additional.minOsVersion = "9";
        policy.additional.maxOsVersion = "12L";
        Policies.Data data = new Policies.Data();
        data.policies.add(policy);
        new Policies(data).save();

        // Read back as the compliance service reloads stored policies.
        PolicyChecker checker = new Policies().getAll().iterator().next();
        assertTrue("range cannot be checked", checker.isViolated());
    }
}

package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {

    /**
     * A stored OS-version policy that the device breaks, with a Lock punishment: once started the
     * service loads and checks it, but without a licence (the licence server refuses) no
     * violation is kept, so no punishment is due.
     */
    @Test
    public void unlicensedDeviceKeepsNoViolation() throws Exception {
        saveBrokenOsVersionPolicy();

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        service.start();
        service.getScheduler().submit(() -> { }).get();

        PolicyChecker checker = service.findEnabledPolicy(PolicyType.CorporateSecurityOsUpdated);
        assertNotNull("stored policy loaded", checker);
        assertTrue("rule broken", checker.isViolated());
        assertTrue("no violation without a licence", service.getPunishmentState().violations.isEmpty());
    }

    /** Stores an OS-version policy that the device breaks, with a Lock after 30 minutes. */
    static Policy.Data saveBrokenOsVersionPolicy() throws Exception {
        Policy.Data policy = new Policy.Data();
        policy.type = PolicyType.CorporateSecurityOsUpdated;
        policy.additional = new Policy.Data.Additional();
        policy.additional.minOsVersion = "2.3";
        policy.additional.maxOsVersion = "2.3.3";
        Policy.PunishmentData lock = new Policy.PunishmentData();
        lock.type = PunishmentType.Lock;
        lock.delayMinutes = 30;
        policy.punishments.add(lock);
        Policies.Data data = new Policies.Data();
        data.policies.add(policy);
        new Policies(data).save();
        return policy;
    }
}

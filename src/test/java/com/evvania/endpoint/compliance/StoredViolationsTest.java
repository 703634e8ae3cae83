package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evvania.KisMainIntents;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredViolationsTest {

    /**
     * A violation saved by the previous run (the OS-version policy broken since an hour ago, Lock
     * after 30 minutes) is held again by a service that starts after a restart, with its first
     * time, so the Lock is due at once rather than 30 minutes after the restart. The scheduler is
     * held meanwhile: the check that start queues clears every violation, as the licence stand-in
     * refuses.
     */
    @Test
    public void startRestoresStoredViolations() throws Exception {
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

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        Date since = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        PolicyViolationsStore previousRun = new PolicyViolationsStore();
        previousRun.violations.put(policy.type, new PolicyViolation(new PolicyChecker(policy), since));
        previousRun.save(service.getSettings());

        CountDownLatch hold = new CountDownLatch(1);
        service.getScheduler().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        service.start();
        PolicyViolationsStore restored = service.getPunishmentState();
        hold.countDown();

        PolicyViolation violation = (PolicyViolation) restored.violations.get(policy.type);
        assertNotNull("stored violation restored", violation);
        assertEquals("violated since the previous run", since, violation.violationTime);
        assertFalse("Lock due now", restored.filterViolations(new NotAfterDatePredicate(new Date())).isEmpty());
    }
}

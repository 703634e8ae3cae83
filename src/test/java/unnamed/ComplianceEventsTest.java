package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.evvania.AndroidEventType;
import com.evvania.endpoint.appfiltering.AppControlEventType;
import com.evvania.endpoint.compliance.ComplianceEvent$PasswordPolicyChanged;
import com.evvania.endpoint.compliance.InstalledPackages;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.libadminkit.flow.PutGcmRegistrationStatusStrategy;
import com.evvania.rootdetector.RootDetectorController$RootStateEvent;
import com.evvania.selfprotection.DeviceAdmin;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Typed listeners of the application's event bus: each event that the program posts reaches the
 * listener that acts on it (GCM status reported, compliance rechecked, compliance issue rebuilt).
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceEventsTest {

    private static final class Marker implements Event2 {
    }

    /** Waits until the bus has handed on everything posted before. */
    private static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AppContext.getComponents().subscribeTo(Marker.class, (ValueCallback<Marker>) e -> latch.countDown());
        AppContext.getComponents().post2(new Marker());
        assertTrue("bus stalled", latch.await(10, TimeUnit.SECONDS));
    }

    /** Gives the compliance manager a policy this device breaks (OS 2.3 only), not yet checked. */
    private static ComplianceManager brokenPolicy() throws Exception {
        ComplianceManager manager = setBrokenPolicy(false);
        assertFalse("not checked yet", manager.getViolations().isViolated(PolicyType.CorporateSecurityOsUpdated));
        return manager;
    }

    private static ComplianceManager setBrokenPolicy(boolean notifyUser) throws Exception {
        Policy.Data policy = new Policy.Data();
        policy.type = PolicyType.CorporateSecurityOsUpdated;
        policy.additional = new Policy.Data.Additional();
        policy.additional.minOsVersion = "2.3";
        policy.additional.maxOsVersion = "2.3.3";
        Policies.Data data = new Policies.Data();
        data.policies.add(policy);
        data.notifyUser = notifyUser;
        ComplianceManager manager = (ComplianceManager) AppContext.getSessionManager();
        drain();
        manager.updatePolicies(new Policies(data));
        drain();
        return manager;
    }

    private static boolean osViolated(ComplianceManager manager) throws InterruptedException {
        drain();
        return manager.getViolations().isViolated(PolicyType.CorporateSecurityOsUpdated);
    }

    @After
    public void tearDown() throws Exception {
        ProcessState.release();
    }

    @Test
    public void gcmStatusSentMarksRegistrationReported() throws Exception {
        AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(2);
        settings.setValue(31, Boolean.FALSE);
        new PutGcmRegistrationStatusStrategy("sender", "device").finish(Boolean.TRUE);
        drain();
        assertTrue((Boolean) settings.getValue(31));
    }

    @Test
    public void packageRemovedRechecksCompliance() throws Exception {
        ComplianceManager manager = brokenPolicy();
        new InstalledPackages.ChangedReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.gone")));
        assertTrue(osViolated(manager));
    }

    @Test
    public void passwordPolicyChangeRechecksCompliance() throws Exception {
        ComplianceManager manager = brokenPolicy();
        AppContext.getComponents().post(new ComplianceEvent$PasswordPolicyChanged());
        assertTrue(osViolated(manager));
    }

    @Test
    public void rootStateRechecksCompliance() throws Exception {
        ComplianceManager manager = brokenPolicy();
        AppContext.getComponents().publish(new RootDetectorController$RootStateEvent(true));
        assertTrue(osViolated(manager));
    }

    @Test
    public void rootStateRebuildsComplianceIssue() throws Exception {
        AppContext.getComponents().publish(AndroidEventType.KmsDaemonConnected.newEvent());
        drain();
        Issue before = AppContext.getSettings().findIssue(ComplianceIssue.className);
        AppContext.getComponents().publish(new RootDetectorController$RootStateEvent(true));
        drain();
        Issue after = AppContext.getSettings().findIssue(ComplianceIssue.className);
        assertNotNull(after);
        assertNotSame(before, after);
    }

    @Test
    public void devicePasswordChangeRebuildsComplianceIssue() throws Exception {
        AppContext.getComponents().publish(AndroidEventType.KmsDaemonConnected.newEvent());
        drain();
        Issue before = AppContext.getSettings().findIssue(ComplianceIssue.className);
        new DeviceAdmin().onPasswordChanged(RuntimeEnvironment.getApplication(), new Intent());
        drain();
        Issue after = AppContext.getSettings().findIssue(ComplianceIssue.className);
        assertNotNull(after);
        assertNotSame(before, after);
    }

    @Test
    public void appControlChangeRebuildsAppControlIssue() throws Exception {
        AppContext.getComponents().publish(AndroidEventType.KmsDaemonConnected.newEvent());
        drain();
        Issue before = AppContext.getSettings().findIssue(AppControlIssue.TAG);
        AppContext.getComponents().post(AppControlEventType.Changed.newEvent());
        drain();
        Issue after = AppContext.getSettings().findIssue(AppControlIssue.TAG);
        assertNotNull(after);
        assertNotSame(before, after);
    }

    @Test
    public void newPoliciesRebuildAppControlIssue() throws Exception {
        AppContext.getComponents().publish(AndroidEventType.KmsDaemonConnected.newEvent());
        drain();
        Issue before = AppContext.getSettings().findIssue(AppControlIssue.TAG);
        setBrokenPolicy(false);
        Issue after = AppContext.getSettings().findIssue(AppControlIssue.TAG);
        assertNotNull(after);
        assertNotSame(before, after);
    }
}

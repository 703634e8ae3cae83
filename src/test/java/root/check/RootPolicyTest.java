package root.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.kmsshared.settings.ApplicationControlSectionSettings;
import com.evvania.rootdetector.state.DeviceRootState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootPolicyTest {

    /**
     * When the server turns the "OS not rooted" policy on, the watcher checks the device again.
     * The SDK's root detector can't run here (the SDK isn't initialised), and a check that fails
     * counts as not rooted, so a stored rooted state is replaced and the policy is kept.
     */
    @Test
    public void serverRootPolicyRechecksTheDevice() throws Exception {
        ApplicationControlSectionSettings control =
                KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        control.edit().setRootState(DeviceRootState.Root).commit();
        Policy.Data root = new Policy.Data();
        root.type = PolicyType.CorporateSecurityOsNotRooted;
        Policies.Data data = new Policies.Data();
        data.policies.add(root);
        new Policies(data).save();
        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        service.start();
        service.getScheduler().submit(() -> { }).get();
        PolicyChecker checker = service.findEnabledPolicy(PolicyType.CorporateSecurityOsNotRooted);
        assertNotNull("stored policy loaded", checker);

        Policy.Data osUpdated = new Policy.Data();
        osUpdated.type = PolicyType.CorporateSecurityOsUpdated;
        osUpdated.additional = new Policy.Data.Additional();
        osUpdated.additional.minOsVersion = "2.3";
        osUpdated.additional.maxOsVersion = "99";
        data.policies.add(osUpdated);
        new Policies(data).save();

        long end = System.currentTimeMillis() + 10000;
        while (control.getRootState() == DeviceRootState.Root && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(DeviceRootState.Ok, control.getRootState());
        assertFalse("root policy kept", checker.isViolated());
    }
}

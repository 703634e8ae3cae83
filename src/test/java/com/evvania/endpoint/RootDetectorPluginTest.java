package com.evvania.endpoint;

import static org.junit.Assert.assertTrue;

import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.kmsshared.KMSApplication;

import com.dorrarex.components.dto.JsonDataTransferObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.EnterpriseSettings;
import unnamed.Settings2;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorPluginTest {

    /**
     * Server settings that carry an "OS not rooted" policy switch the root detector plugin on.
     * (Its detection pass needs the SDK's root detector, which isn't initialised here.)
     */
    @Test
    public void rootPolicyFromServerEnablesRootDetector() throws Exception {
        Policy.Data root = new Policy.Data();
        root.type = PolicyType.CorporateSecurityOsNotRooted;
        Policies.Data data = new Policies.Data();
        data.policies.add(root);
        EnterpriseSettings enterprise = (EnterpriseSettings) Settings2.instance.getSection(11);
        enterprise.setValue(26, new Policies(data).writeToDto(JsonDataTransferObject.newEmpty()).toJson());
        enterprise.save();

        AppContext.getComponentHub().post(new SecurityCenterSettings.SettingsChangeEvent());

        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        assertTrue(KMSApplication.getPluginManager(app).getPlugin("RootDetectorController").isEnabled());
    }
}
